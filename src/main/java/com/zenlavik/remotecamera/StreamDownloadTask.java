/*
 * Fetches metadata for CameraControl's current secondaryTask, then starts its HTTP download, with
 * StreamDownloadCallback handling the result.
 */
package com.zenlavik.remotecamera;

import com.zenlavik.download.DownloadTask;

import java.util.HashMap;

class StreamDownloadTask implements Runnable {
	final CameraControl camera;
	
	StreamDownloadTask(CameraControl camera) {
		this.camera = camera;
	}
	
	@Override
	public void run() {
		HashMap resp = camera.getFileInfo(camera.secondaryTask.srcPath);
		// Metadata is copied only when the lookup succeeds and only for keys present; otherwise
		// the task keeps its earlier values.
		if (resp.get("error").equals(0)) {
			Object resolution = resp.get("resolution");
			if (resolution != null) camera.secondaryTask.resolution = resolution.toString();

			Object fps = resp.get("fps");
			if (fps != null) camera.secondaryTask.frameRate = fps.toString();

			Object duration = resp.get("duration");
			if (duration != null) camera.secondaryTask.duration = duration.toString();
		}
		
		// Example: a srcPath of A:\DCIM\C.MP4 becomes /DCIM/C.MP4 after the host, and then the
		// fixed query is appended.
		String endpoint = "http://" + camera.listener.cameraMac;
		camera.secondaryCallback = new DownloadTask(camera.context, camera.secondaryTask.tag, 1, camera.secondaryTask.file, endpoint + camera.secondaryTask.srcPath.replace("A:", "").replace("\\", "/") + "?custom=1&cmd=4001", true,
				new StreamDownloadCallback(this));
		camera.secondaryCallback.startDownload();
	}
}
