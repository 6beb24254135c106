/*
 * Runs on the view's handler once playback ends: releases any locked canvas, resets the
 * controller, then calls the listener's onEnded.
 */
package com.zenlavik.video;

class EndedTask implements Runnable {
	final FNVideoView videoView;

	EndedTask(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void run() {
		videoView.unlockView();
		if (videoView.controller != null)
			videoView.controller.reset();
		if (videoView.listener != null)
			videoView.listener.onEnded(videoView);
	}
}
