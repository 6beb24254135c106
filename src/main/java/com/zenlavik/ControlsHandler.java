/*
 * Drives the auto-hiding playback controls of one video page. Message 0 hides the play button, the
 * control bar and, in landscape, the action bar. Message 1 shows them and, once the player is
 * prepared, schedules message 0 five seconds later. The holder's handler is shared with other
 * listeners such as SeekListener, which restart the same countdown.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ControlsHandler extends Handler {

    final MediaPagerAdapter adapter;
    final PlayerViewHolder holder;

    ControlsHandler(MediaPagerAdapter adapter, PlayerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can still arrive after the fragment is detached, and reading its resources then
        // throws, so they are dropped.
        if (adapter.fragment.isAdded()) {
            switch (msg.what) {
                default:
                    return;
                case 0:
                    // Controls hide only once the player is prepared, so a page that has not
                    // started keeps its play button on screen.
                    if ((this.holder.isPrepared) && (this.holder.playView.getVisibility() != View.INVISIBLE)) {
                        this.holder.playView.setVisibility(View.INVISIBLE);
                    }
                    if ((this.holder.isPrepared) && (this.holder.controlLayout.getVisibility() != View.INVISIBLE)) {
                        this.holder.controlLayout.setVisibility(View.INVISIBLE);
                    }
                    if ((this.holder.isPrepared) && (adapter.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (adapter.fragment.actionBar.isActionBarVisible())) {
                        adapter.fragment.actionBar.hide();
                        return;
                    }
                    break;
                case 1:
                    if (this.holder.playView.getVisibility() != View.VISIBLE) {
                        this.holder.playView.setVisibility(View.VISIBLE);
                    }
                    // Before preparation only the play button is shown and the control bar is kept
                    // hidden.
                    if (this.holder.isPrepared) {
                        if (this.holder.controlLayout.getVisibility() != View.VISIBLE) {
                            this.holder.controlLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (this.holder.controlLayout.getVisibility() != View.INVISIBLE) {
                        this.holder.controlLayout.setVisibility(View.INVISIBLE);
                    }
                    if ((adapter.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (!adapter.fragment.actionBar.isActionBarVisible())) {
                        adapter.fragment.actionBar.show();
                    }
                    // Clearing a pending hide first means repeated show messages restart the
                    // countdown instead of queueing several hides.
                    this.holder.handler.removeMessages(0);
                    if (this.holder.isPrepared) {
                        // A delay of 5000 ms, so the controls vanish five seconds after the last
                        // show or seek.
                        this.holder.handler.sendEmptyMessageDelayed(0, 5000L);
                        return;
                    }
                    break;
            }
        }
    }
}
