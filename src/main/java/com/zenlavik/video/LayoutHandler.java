/*
 * Runs layoutVideo for message 0, the code onLayout, setSurfaceSize and setSurfaceType send; other
 * codes are ignored.
 */
package com.zenlavik.video;

import android.os.Handler;
import android.os.Message;

class LayoutHandler extends Handler {
	final FNVideoView videoView;

	LayoutHandler(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			videoView.layoutVideo();
			break;
		}
	}
}
