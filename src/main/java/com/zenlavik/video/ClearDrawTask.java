package com.zenlavik.video;

import android.graphics.Canvas;

class ClearDrawTask implements Runnable {
	final FNVideoView videoView;

	ClearDrawTask(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void run() {
		if (videoView.surfaceReady && !videoView.isPlaying())
			try {
				Canvas c = null;
				c = videoView.surfaceHolder.lockCanvas();
				if (c != null) {
					c.drawColor(0xff000000);
					videoView.surfaceHolder.unlockCanvasAndPost(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
