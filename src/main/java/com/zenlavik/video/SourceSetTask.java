/*
 * Starts playback on mainHandler's thread: claims the shared player, pausing the previous owner,
 * attaches the surface and registers the event handler, then plays the path at startTime or defers
 * that to surfaceCreated.
 */
package com.zenlavik.video;

import org.videolan.libvlc.EventHandler;

class SourceSetTask implements Runnable {
	final FNVideoView videoView;
	final String path;
	final long startTime;
	
	SourceSetTask(FNVideoView videoView, String path, long startTime) {
		this.videoView = videoView;
		this.path = path;
		this.startTime = startTime;
	}
	
	@Override
	public void run() {
		videoView.surfaceHolder.setFixedSize(videoView.videoWidth + 1, videoView.videoHeight + 1);
		videoView.playbackState = 0;
		
		if (FNVideoView.currentView != null && FNVideoView.currentView != videoView)
			FNVideoView.currentView.pause();
		FNVideoView.currentView = videoView;
		
		videoView.libVlc.attachSurface(videoView.surfaceHolder.getSurface(), videoView);
		videoView.mediaPath = path;
		if (videoView.controller != null)
			videoView.controller.onMediaChanged(videoView.mediaPath);
		
		videoView.libVlc.eventVideoPlayerActivityCreated(true);
		EventHandler em = EventHandler.getInstance();
		// Removing first keeps the handler registered only once across restarts.
		em.removeHandler(videoView.vlcHandler);
		em.addHandler(videoView.vlcHandler);
		videoView.currentTime = startTime;
		
		if (videoView.surfaceReady) {
			videoView.pendingPlay = false;
			videoView.lockView();
			videoView.libVlc.playMRL(videoView.mediaPath);
			videoView.libVlc.setTime(videoView.currentTime);
		} else
			videoView.pendingPlay = true;
	}
}
