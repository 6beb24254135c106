/*
 * Runs on the view's handler after a stop: releases any locked canvas, resets the controller, then
 * calls onStopped.
 */
package com.zenlavik.video;

class StoppedTask implements Runnable {
	final FNVideoView videoView;
	
	StoppedTask(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void run() {
		videoView.unlockView();
		if (videoView.controller != null)
			videoView.controller.reset();
		if (videoView.listener != null)
			videoView.listener.onStopped(videoView);
	}
}
