/*
 * Mutable record for one queued download: source path, destination file and name, priority and IDR
 * flag. The metadata fields start null until other code sets them.
 */
package com.zenlavik.remotecamera;

import java.io.File;

class DownloadRequest {
	final CameraControl owner;

	public String tag;
	public File file;
	public String srcPath;
	public int priority;
	public boolean isIdr;
	public String destName;
	public String resolution;
	public String date;
	public String frameRate;
	public String duration;
	public String permission;
	
	public DownloadRequest(CameraControl owner, String tag, File file, String srcPath, int priority, boolean isIdr, String destName) {
		this.owner = owner;

		this.tag = tag;
		this.file = file;
		this.srcPath = srcPath;
		this.priority = priority;
		this.isIdr = isIdr;
		this.destName = destName;
		
		resolution = date = frameRate = duration = permission = null;
	}
}
