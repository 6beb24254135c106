/*
 * Moves a finished full download from its temporary file into the local path built from the tag's
 * size and modification time, then broadcasts the source path.
 */
package com.zenlavik.camera;

import android.content.Intent;

import com.zenlavik.SideMenuFragment;

import java.io.File;
import java.util.HashMap;

class FileDownloadFinishRunnable implements Runnable {

	final CameraNotificationHandler handler;
	final HashMap info;

	FileDownloadFinishRunnable(CameraNotificationHandler handler,
			HashMap info) {
		this.handler = handler;
		this.info = info;
	}

	public void run() {
		String tag = (String)this.info.get("tag");
		String srcPath = (String)this.info.get("srcPath");
		// tag is "size|modified", optionally followed by "|cache"
		if (tag.contains("|")) {
			// For example, "2048|1500|cache" gives size 2048, modified 1500 and the thumb target.
			// A tag that splits into one field, such as "2048|", yields zeros.
			String[] params = tag.split("\\|");
			long modified = params.length > 1 ? Long.parseLong(params[1]) : 0;
			long size = params.length > 1 ? Long.parseLong(params[0]) : 0;
			com.zenlavik.cache.FileEntry file = new com.zenlavik.cache.FileEntry(
					srcPath, size, modified);
			File target;
			if (tag.contains("|cache")) {
				target = file.getThumbFile();
			} else {
				target = file.getFile();
			}
			File srcFile = (File)this.info.get("destFile");
			// The parent directory is the target path cut at its last slash. Creating it is
			// followed by a side-menu reload.
			File dir = new File(target.getAbsolutePath().substring(
					0,
					target.getAbsolutePath().lastIndexOf("/")));
			if (!dir.exists()) {
				dir.mkdirs();
				SideMenuFragment.reloadMenus(false);
			}
			srcFile.renameTo(target);
			// Metadata is read from the moved file, with modified taken from the tag instead of
			// the file.
			com.zenlavik.cache.FileEntry entry = new com.zenlavik.cache.FileEntry(target);
			entry.modified = modified;
			entry.readMetadata(false);
			Intent intent = new Intent("BROADCAST_FLASH_FILE_INFO");
			intent.putExtra("srcPath", srcPath);
			CameraApi.context.sendBroadcast(intent);
		}
	}
}
