/*
 * Carries one position and length in milliseconds from the event handler to the view's handler
 * thread, updating the controller and then the listener.
 */
package com.zenlavik.video;

class ProgressTask implements Runnable {
	final FNVideoView videoView;
	final long position;
	final long duration;
	
	ProgressTask(FNVideoView videoView, long position, long duration) {
		this.videoView = videoView;
		this.position = position;
		this.duration = duration;
	}
	
	@Override
	public void run() {
		if (videoView.controller != null)
			videoView.controller.updateProgress(position, duration);
		if (videoView.listener != null)
			videoView.listener.onProgress(videoView, position, duration);
	}
}
