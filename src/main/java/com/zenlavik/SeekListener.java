/*
 * Seeks the custom video view while the user drags the seek bar, whose progress counts seconds.
 */
package com.zenlavik;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final MediaPagerAdapter adapter;
    final PlayerViewHolder holder;

    SeekListener(MediaPagerAdapter adapter, PlayerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so it causes no seek.
        if (fromUser) {
            // Seconds to milliseconds, e.g. progress 75 gives 75000.
            long position = progress * 1000;
            holder.fnVideoView.seekTo(position);
            holder.timeText.setText(adapter.fragment.formatMillis(position));
            // Each drag restarts the five-second auto-hide of the controls.
            holder.handler.removeMessages(0);
            holder.handler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
