/*
 * Produces thumbnails of bounded size from videos and images, either as Bitmaps or written to
 * files. getScaledVideoFrame and decodeScaledBitmap fit the source inside a width-by-height box
 * and keep its aspect ratio. The two save methods create the parent directory, compress the result
 * into the target file, and delete that file when no bitmap came back.
 */
package com.zenlavik.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailHelper {

	/**
	 * Grabs a frame of the video and scales it to fit within the given size,
	 * keeping its aspect ratio.
	 * 
	 * @param video path
	 * @param width the dst width
	 * @param height the dst height
	 * @return scaled bitmap, or null on failure
	 * @throws IOException
	 */
	public static Bitmap getScaledVideoFrame(String video, int width, int height)
			throws IOException {
		final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap scaledBitmap = null;

		// Any failure, including a null frame from the retriever, is swallowed and leaves the
		// result null. The retriever is released in every case.
		try {
			retriever.setDataSource(video);
			Bitmap b = retriever.getFrameAtTime();

			// Each ratio says how many times the source exceeds the box on that axis, and the
			// larger ratio binds. Example: a 1920x1080 frame fitted into 320x320 gives 6 and
			// 3.375, so width binds and the result is 320x180, with integer division truncating.
			float dwidth = 1.0f * b.getWidth() / width;
			float dheight = 1.0f * b.getHeight() / height;

			int scaledWidth;
			int scaledHeight;
			if (dwidth < dheight) {
				scaledWidth = b.getWidth() * height / b.getHeight();
				scaledHeight = height;
			} else {
				scaledWidth = width;
				scaledHeight = b.getHeight() * width / b.getWidth();
			}
			scaledBitmap = Bitmap.createScaledBitmap(b, scaledWidth,
					scaledHeight, true);

			// createScaledBitmap can return the source itself when the size is unchanged, so the
			// original is recycled only when a new bitmap was made.
			if (b != scaledBitmap) {
				b.recycle();
			}
		} catch (Exception e) {
		}
		finally {
			try {
				retriever.release();
			} catch (RuntimeException e) {
			}
		}

		return scaledBitmap;
	}

	public static File saveVideoThumbnail(File path, String video, int width,
			int height, Bitmap.CompressFormat format, int quality) {
		try {
			// The path must contain a slash, because the parent directory is cut at the last one.
			// Without a slash, substring throws an unchecked exception.
			File destinationDir = new File(path.getPath().substring(0, path.getPath().lastIndexOf("/")));
			if (!destinationDir.exists()) {
				destinationDir.mkdirs();
			}
			// The file is opened and truncated before decoding, so a failed decode leaves an empty
			// file, which is deleted below. The path is returned either way, so callers must check
			// whether it exists.
			FileOutputStream fos = new FileOutputStream(path, false);
			Bitmap thumbnail = getScaledVideoFrame(video, width, height);

			if (thumbnail != null) {
				thumbnail.compress(format, quality, fos);
			}

			fos.flush();
			fos.close();
			if (thumbnail == null) {
				path.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	public static Bitmap decodeScaledBitmap(String path, int width, int height) {

		Bitmap scaledBitmap = null;

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		bmpOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, bmpOptions);

		// BitmapFactory reports -1 dimensions when the file cannot be decoded, and null is
		// returned then.
		if (bmpOptions.outWidth != -1 && bmpOptions.outHeight != -1) {
			// Determine how much to scale down the image
			float dwidth = 1.0f * bmpOptions.outWidth / width;
			float dheight = 1.0f * bmpOptions.outHeight / height;

			int scaledWidth;
			int scaledHeight;
			if (dwidth < dheight) {
				scaledWidth = bmpOptions.outWidth * height / bmpOptions.outHeight;
				scaledHeight = height;
				// The sample factor is the truncated ratio on the binding axis, never below 1, and
				// the decoder may round it down to a power of two. Example: 4000x3000 into 800x800
				// gives 5 and 3.75, so the sample size is 5 and the final bitmap is 800x600.
				bmpOptions.inSampleSize = dheight < 1 ? 1 : (int) dheight;
			} else {
				scaledWidth = width;
				scaledHeight = bmpOptions.outHeight * width / bmpOptions.outWidth;
				bmpOptions.inSampleSize = dwidth < 1 ? 1 : (int) dwidth;
			}

			// Decode the subsampled image, then scale it to the exact size
			bmpOptions.inJustDecodeBounds = false;
			Bitmap b = BitmapFactory.decodeFile(path, bmpOptions);

			scaledBitmap = b == null ? null : Bitmap.createScaledBitmap(b, scaledWidth, scaledHeight, true);

			// When decoding failed, both values are null and therefore equal, so recycle is
			// skipped.
			if (b != scaledBitmap) {
				b.recycle();
			}
		}

		return scaledBitmap;
	}

	public static File saveImageThumbnail(File path, String image, int maxWidth,
			int maxHeight, Bitmap.CompressFormat format, int quality) {

		try {
			File destinationDir = new File(path.getPath().substring(0, path.getPath().lastIndexOf("/")));
			if (!destinationDir.exists()) {
				destinationDir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(path, false);
			Bitmap thumbnail = decodeScaledBitmap(image, maxWidth, maxHeight);

			if (thumbnail != null) {
				thumbnail.compress(format, quality, fos);
			}

			fos.flush();
			fos.close();
			if (thumbnail == null) {
				path.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}
}
