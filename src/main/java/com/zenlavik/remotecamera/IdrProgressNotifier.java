/*
 * Runnable that turns one download update into a map and hands it to every registered listener's
 * onIdrDownloadProgress. RemoteCameraClient posts it to its Handler, so listeners run on that
 * Handler's thread. It differs from ProgressNotifier only in adding the isIdr entry and in the
 * callback it calls.
 */
package com.zenlavik.remotecamera;

import java.io.File;
import java.util.HashMap;

class IdrProgressNotifier implements Runnable {
	final RemoteCameraClient client;
	final String tag;
	final String srcPath;
	final File file;
	final long sizeNow;
	final long sizeAll;
	final String duration;
	final String resolution;
	final String date;
	final String frameRate;
	final String permission;
	final boolean isIdr;
	final String status;

	IdrProgressNotifier(RemoteCameraClient client, String tag, String srcPath, File file, long sizeNow, long sizeAll, String duration, String resolution, String date, String frameRate, String permission, boolean isIdr, String status){
		this.client = client;
		this.tag = tag;
		this.srcPath = srcPath;
		this.file = file;
		this.sizeNow = sizeNow;
		this.sizeAll = sizeAll;
		this.duration = duration;
		this.resolution = resolution;
		this.date = date;
		this.frameRate = frameRate;
		this.permission = permission;
		this.isIdr = isIdr;
		this.status = status;
	}
	 
	@Override
	public void run() {
		HashMap fields = new HashMap();
		fields.put("tag", tag);
		fields.put("srcPath", srcPath);
		fields.put("destFile", file);
		fields.put("sizeNow", sizeNow);
		fields.put("sizeAll", sizeAll);
		// Optional values are added only when non-null, so listeners must allow for absent keys.
		// duration is parsed to an Integer, and a string that is not a decimal integer throws
		// NumberFormatException here.
		if (duration != null) fields.put("srcDuration", Integer.parseInt(duration));
		if (resolution != null) fields.put("srcResolution", resolution);
		if (date != null) fields.put("srcDate", date);
		if (frameRate != null) fields.put("srcFrameRate", frameRate);
		if (permission != null) fields.put("srcPermission", permission);
		fields.put("isIdr", isIdr);
		fields.put("status", status);
		
		for (int i = 0; i < client.listeners.size(); i++) {
			((RemoteCameraListener) client.listeners.get(i)).onIdrDownloadProgress(fields);
		}
	}
}
