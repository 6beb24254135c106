/*
 * Flips the playing flag and icon at once, then asks the view to pause or play; the later state
 * tasks find the flag already matching.
 */
package com.zenlavik.video;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {
	final VideoController controller;

	PlayPauseListener(VideoController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		if (controller.playing) {
			controller.playing = false;
			controller.playPauseButton.setImageResource(android.R.drawable.ic_media_play);
			controller.videoView.pause();
		} else {
			controller.playing = true;
			controller.playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
			controller.videoView.play();
		}
	}
}
