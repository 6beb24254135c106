/*
 * Paints the video surface black on the view's handler thread, only when the surface exists and
 * nothing is opening or playing; failures are printed.
 */
package com.zenlavik.video;

import android.graphics.Canvas;
import android.graphics.Color;

class ClearDrawTask implements Runnable {
	final FNVideoView videoView;

	ClearDrawTask(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void run() {
		if (videoView.surfaceReady && !videoView.isPlaying())
			try {
				Canvas c = videoView.surfaceHolder.lockCanvas();
				if (c != null) {
					c.drawColor(Color.BLACK);
					videoView.surfaceHolder.unlockCanvasAndPost(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
