/*
 * Same flow as StreamDownloadTask, but for primaryTask: metadata is refreshed from getFileInfo,
 * then a download starts with StreamResolutionCallback.
 */
package com.zenlavik.remotecamera;

import com.zenlavik.download.DownloadTask;

import java.util.HashMap;

class StreamResolutionTask implements Runnable {
	final CameraControl camera;
	
	StreamResolutionTask(CameraControl camera) {
		this.camera = camera;
	}
	
	@Override
	public void run() {
		HashMap resp = camera.getFileInfo(camera.primaryTask.srcPath);
		if (resp.get("error").equals(0)) {
			Object resolution = resp.get("resolution");
			if (resolution != null) camera.primaryTask.resolution = resolution.toString();

			Object fps = resp.get("fps");
			if (fps != null) camera.primaryTask.frameRate = fps.toString();

			Object duration = resp.get("duration");
			if (duration != null) camera.primaryTask.duration = duration.toString();
		}
		String endpoint = "http://" + camera.listener.cameraMac;
		// Unlike the secondary path, srcPath is appended as it is, with no prefix or backslash
		// rewriting and no query, and the task's own isIdr flag is passed where the secondary path
		// passes true.
		camera.primaryCallback = new DownloadTask(camera.context, camera.primaryTask.tag, 3, camera.primaryTask.file, endpoint + camera.primaryTask.srcPath, camera.primaryTask.isIdr,
				new StreamResolutionCallback(this));
		camera.primaryCallback.startDownload();
	}
}
