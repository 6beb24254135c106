/*
 * Runs on the view's handler after a playback error: releases any locked canvas, resets the
 * controller, then calls onInterrupted.
 */
package com.zenlavik.video;

class InterruptedTask implements Runnable {
	final FNVideoView videoView;

	InterruptedTask(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void run() {
		videoView.unlockView();
		if (videoView.controller != null)
			videoView.controller.reset();
		if (videoView.listener != null)
			videoView.listener.onInterrupted(videoView);
	}
}
