/*
 * Handles touches on the playing video view. It stores the press position on the fragment and
 * measures the release distance from it.
 */
package com.zenlavik;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {

	PlayButtonListener owner;

	VideoTouchListener(PlayButtonListener listener) {
		owner = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				owner.host.fragment.touchStartX = event.getRawX();
				owner.host.fragment.touchY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// A short tap toggles the playback controls
				if (Math.sqrt((owner.host.fragment.touchStartX - event.getRawX())
						* (owner.host.fragment.touchStartX - event.getRawX()) + (owner.host.fragment.touchY - event
						.getRawY()) * (owner.host.fragment.touchY - event.getRawY())) < 50) {
					// Taps are ignored until playback setup has marked the holder prepared.
					if (owner.holder.isPrepared) {
						if (owner.holder.playView.getVisibility() == View.VISIBLE) {
							// Sends message 0 when the play button is visible and message 1 when
							// it is hidden.
							owner.holder.handler.sendEmptyMessage(0);
						} else {
							owner.holder.handler.sendEmptyMessage(1);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				break;
		}
		// Every touch is consumed here. Since the action isn't masked, second-finger events fall
		// to the default case.
		return true;
	}
}
