/*
 * Receives libVLC events as messages whose bundle holds an event code, ignoring them unless its
 * view is active. Time changes drive the opening-to-playing step, progress, stall recovery and end
 * detection.
 */
package com.zenlavik.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.videolan.libvlc.EventHandler;

class VlcEventHandler extends Handler {
	final FNVideoView videoView;
	
	VlcEventHandler(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (!videoView.isActiveView())
			return;
		
		Bundle data = msg.getData();
		switch (data.getInt("event")) {
		case EventHandler.MediaPlayerTimeChanged:
			if (videoView.playbackState == 0) {
				videoView.markPlaying();
				videoView.startLogcat();
			}
			long currentTime = data.getLong("data");
			// See if video has been played to end
			if (videoView.length > 0 && currentTime > 0 && currentTime == videoView.currentTime && currentTime == videoView.lastReportedTime && videoView.playbackState != 3) {
				if (videoView.length > videoView.currentTime && (videoView.length - videoView.currentTime > videoView.getNetworkCaching() + 500))
					videoView.seekTo(videoView.currentTime + 1);
				else {
					videoView.libVlc.stop();
					videoView.markEnded();
				}
			} else {
				videoView.lastReportedTime = currentTime;
				// Three flagged ticks in a row are absorbed by clearing the flag; on the fourth,
				// play() restarts from currentTime and reports no progress.
				if (FNVideoView.decoderStalled) {
					if (videoView.stallCount > 2) {
						videoView.play();
						videoView.stallCount = 0;
						break;
					} else {
						FNVideoView.decoderStalled = false;
						videoView.stallCount++;
					}
				} else
					videoView.stallCount = 0;
				videoView.currentTime = currentTime;
				videoView.notifyProgress(videoView.currentTime, videoView.length);
			}
			break;
		case EventHandler.MediaPlayerEndReached:
			videoView.libVlc.stop();
			videoView.markEnded();
			break;
		case EventHandler.MediaPlayerEncounteredError:
			videoView.libVlc.stop();
			videoView.markInterrupted();
			break;
		case EventHandler.MediaPlayerPlaying:
			videoView.length = videoView.libVlc.getLength();
			break;
		case 12288:
			if (videoView.listener != null)
				videoView.listener.onHardwareAccelerationError(videoView);
			break;
		}
	}
}
