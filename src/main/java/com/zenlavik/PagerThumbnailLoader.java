/*
 * Decodes an image file for a pager page and posts a ThumbnailDisplayTask to the main thread to
 * show the result. It first reads only the bounds, then requests a scaled decode.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlavik.download.ThumbnailHelper;

import java.io.File;

class PagerThumbnailLoader implements Runnable {

	File file;
	PlayerViewHolder holder;
	MediaPagerAdapter host;

	PagerThumbnailLoader(MediaPagerAdapter adapter, File file, PlayerViewHolder holder) {
		host = adapter;
		this.file = file;
		this.holder = holder;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int w = options.outWidth;
		int h = options.outHeight;
		// Each side is capped at 1024 on its own. A 4000x3000 image requests 1024x1024, while an
		// 800x600 image keeps its size.
		if (w > 1024)
			w = 1024;
		if (h > 1024)
			h = 1024;
		Bitmap bitmap = ThumbnailHelper.decodeScaledBitmap(file.getAbsolutePath(), w, h);

		host.fragment.postToMain(new ThumbnailDisplayTask(this, bitmap));
	}
}
