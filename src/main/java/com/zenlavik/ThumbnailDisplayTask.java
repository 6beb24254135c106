/*
 * Runs on the main thread with the bitmap PagerThumbnailLoader decoded. It shows the image, then
 * fades out and hides the busy spinner.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

class ThumbnailDisplayTask implements Runnable {

	PagerThumbnailLoader task;
	Bitmap bitmap;

	ThumbnailDisplayTask(PagerThumbnailLoader loader, Bitmap bitmap) {
		task = loader;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Loading can finish after the fragment is detached, and in that case nothing is touched.
		if (task.host.fragment.isAdded()) {
			task.holder.imageView.setVisibility(View.VISIBLE);
			task.holder.imageView.setImageBitmap(bitmap);
			
			task.holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(task.host.fragment.activity,
					AnimResources.alpha_out));
			task.holder.busyLayout.setVisibility(View.GONE);
		}
	}
}
