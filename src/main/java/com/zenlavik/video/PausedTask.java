/*
 * Runs on the view's handler after a pause: releases any locked canvas, switches the controller to
 * paused, then calls onPaused.
 */
package com.zenlavik.video;

class PausedTask implements Runnable {
	final FNVideoView videoView;

	PausedTask(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void run() {
		videoView.unlockView();
		if (videoView.controller != null)
			videoView.controller.onPaused();
		if (videoView.listener != null)
			videoView.listener.onPaused(videoView);
	}
}
