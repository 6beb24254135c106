/*
 * Stores a finished thumbnail download. A tag holding "|" describes a known file: its size and
 * modified time come from the tag, extra metadata from the map is saved to prefs, and the download
 * is moved to that entry's cache path. The "tempThumb" tag instead builds AppState.latestFile from
 * sizeAll and srcDate. Both paths convert IDR frames to JPEG before the move and broadcast the
 * source path afterwards. Any other tag is ignored.
 */
package com.zenlavik.camera;

import android.content.Intent;

import com.zenlavik.video.FrameSaver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

class ThumbDownloadRunnable implements Runnable {

	final CameraNotificationHandler handler;
	final HashMap info;

	ThumbDownloadRunnable(CameraNotificationHandler handler,
			HashMap info) {
		this.handler = handler;
		this.info = info;
	}

	public void run() {
		String tag = (String)this.info.get("tag");
		String srcPath = (String)this.info.get("srcPath");
		if (tag.contains("|")) {
			String[] params = tag.split("\\|");
			// The layout matches full downloads: params[0] is the size and params[1] the modified
			// time. Fewer than two fields leave both at 0.
			long modified = params.length > 1 ? Long.parseLong(params[1]) : 0;
			long size = params.length > 1 ? Long.parseLong(params[0]) : 0;
			com.zenlavik.cache.FileEntry file = new com.zenlavik.cache.FileEntry(
					srcPath, size, modified);
			if (this.info.containsKey("srcResolution")) {
				file.resolution = (String)this.info.get("srcResolution");
			}
			if (this.info.containsKey("srcDuration")) {
				file.durationSec = (Integer)this.info.get("srcDuration");
			}
			if (this.info.containsKey("srcFrameRate")) {
				// toString lets the value arrive as either a number or a string before it is
				// parsed.
				file.rotation = Integer.parseInt(this.info.get("srcFrameRate")
						.toString());
			}
			file.saveToPrefs();
			File srcFile = (File)this.info.get("destFile");
			Boolean isIdr = (Boolean)this.info.get("isIdr");
			// Conversion runs on the downloaded file itself, before the rename below.
			if (isIdr != null && isIdr.booleanValue()) {
				FrameSaver.convertIdrToJpeg(srcFile);
			}
			// The cache directory is the cache file path cut at its last slash. It is created if
			// missing so the rename has somewhere to land.
			File dir = new File(file.getCacheFile().getAbsolutePath().substring(
					0,
					file.getCacheFile().getAbsolutePath().lastIndexOf("/")));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			srcFile.renameTo(file.getCacheFile());
			Intent intent = new Intent("BROADCAST_FLASH_FILE_INFO");
			intent.putExtra("srcPath", srcPath);
			CameraApi.context.sendBroadcast(intent);
		} else if (tag.equals("tempThumb")) {
			long size = 0;
			long modified = 0;
			if (this.info.containsKey("sizeAll")) {
				size = (Long)this.info.get("sizeAll");
			}
			if (this.info.containsKey("srcDate")) {
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// srcDate is read as local time in yyyy-MM-dd HH:mm:ss. A parse failure is
					// printed and modified stays 0.
					modified = format.parse(
							(String)this.info.get("srcDate")).getTime();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// This replaces the shared AppState.latestFile; its size stays 0 when sizeAll is
			// absent.
			AppState.latestFile = new com.zenlavik.cache.FileEntry(srcPath, size,
					modified);
			if (this.info.containsKey("srcResolution")) {
				AppState.latestFile.resolution = (String)this.info.get("srcResolution");
			}
			if (this.info.containsKey("srcDuration")) {
				AppState.latestFile.durationSec = (Integer)this.info.get("srcDuration");
			}
			AppState.latestFile.saveToPrefs();
			File srcFile = (File)this.info.get("destFile");
			Boolean isIdr = (Boolean)this.info.get("isIdr");
			if (isIdr != null && isIdr.booleanValue()) {
				FrameSaver.convertIdrToJpeg(srcFile);
			}
			File dir = new File(AppState.latestFile.getCacheFile().getAbsolutePath().substring(
					0,
					AppState.latestFile.getCacheFile().getAbsolutePath().lastIndexOf("/")));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			srcFile.renameTo(AppState.latestFile.getCacheFile());
			Intent intent = new Intent("BROADCAST_FLASH_FILE_INFO");
			intent.putExtra("srcPath", srcPath);
			CameraApi.context.sendBroadcast(intent);
		}
	}
}
