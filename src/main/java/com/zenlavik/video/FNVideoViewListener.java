/*
 * Lifecycle and progress calls arrive from tasks posted to the view's handler; the hardware
 * acceleration error comes from its libVLC event handler.
 */
package com.zenlavik.video;

public interface FNVideoViewListener {
	public void onStarted(FNVideoView view);
	public void onProgress(FNVideoView view, long currentTime, long totalTime);
	public void onPaused(FNVideoView view);
	public void onStopped(FNVideoView view);
	public void onEnded(FNVideoView view);
	public void onInterrupted(FNVideoView view);
	public void onHardwareAccelerationError(FNVideoView view);
}
