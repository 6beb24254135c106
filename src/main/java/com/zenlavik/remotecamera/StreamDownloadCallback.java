/*
 * Receives DownloadTask updates for the secondary download started by StreamDownloadTask. On
 * completion, stop or failure, it removes the entry from CameraControl's video queue and task map
 * and reports the outcome through notifyIdrDownload with isIdr false. It then clears secondaryTask
 * and starts the next task. Every other status, including progress updates, is ignored.
 */
package com.zenlavik.remotecamera;

import com.zenlavik.download.DownloadListener;

import java.io.File;

class StreamDownloadCallback implements DownloadListener {
	final StreamDownloadTask task;
	
	StreamDownloadCallback(StreamDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void onDownloadUpdate(String tag, File file, String data, long sizeNow, long sizeAll, int status) {
		// Statuses 2, 3 and 4 map to downloaded, stop and fail; the three branches differ only in
		// that string.
		switch (status) {
		case 2:
			task.camera.videoQueue.remove(task.camera.secondaryTask.srcPath);
			task.camera.videoTasks.remove(task.camera.secondaryTask.srcPath);
			task.camera.listener.notifyIdrDownload(tag, file, task.camera.secondaryTask.destName, sizeNow, sizeAll, task.camera.secondaryTask.duration, task.camera.secondaryTask.resolution, task.camera.secondaryTask.date,
					task.camera.secondaryTask.frameRate, task.camera.secondaryTask.permission, false, "downloaded");
			
			// Cleared after the notify call, which reads its fields, and before startSecondaryTask
			// runs.
			task.camera.secondaryTask = null;
			task.camera.startSecondaryTask();
			break;
		case 3:
			task.camera.videoQueue.remove(task.camera.secondaryTask.srcPath);
			task.camera.videoTasks.remove(task.camera.secondaryTask.srcPath);
			task.camera.listener.notifyIdrDownload(tag, file, task.camera.secondaryTask.destName, sizeNow, sizeAll, task.camera.secondaryTask.duration, task.camera.secondaryTask.resolution, task.camera.secondaryTask.date,
					task.camera.secondaryTask.frameRate, task.camera.secondaryTask.permission, false, "stop");
			
			task.camera.secondaryTask = null;
			task.camera.startSecondaryTask();
			
			break;
		case 4:
			task.camera.videoQueue.remove(task.camera.secondaryTask.srcPath);
			task.camera.videoTasks.remove(task.camera.secondaryTask.srcPath);
			task.camera.listener.notifyIdrDownload(tag, file, task.camera.secondaryTask.destName, sizeNow, sizeAll, task.camera.secondaryTask.duration, task.camera.secondaryTask.resolution, task.camera.secondaryTask.date,
					task.camera.secondaryTask.frameRate, task.camera.secondaryTask.permission, false, "fail");
			
			task.camera.secondaryTask = null;
			task.camera.startSecondaryTask();
			
			break;
		}
	}
}
