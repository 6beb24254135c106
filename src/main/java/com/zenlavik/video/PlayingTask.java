/*
 * Runs on the view's handler once playback starts: releases any locked canvas, shows the
 * controller, then calls onStarted.
 */
package com.zenlavik.video;

class PlayingTask implements Runnable {
	final FNVideoView videoView;

	PlayingTask(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void run() {
		videoView.unlockView();
		if (videoView.controller != null)
			videoView.controller.show();
		if (videoView.listener != null)
			videoView.listener.onStarted(videoView);
	}
}
