/*
 * Receives DownloadTask updates for the primary download started by StreamResolutionTask and
 * reports them through notifyDownload. Progress updates are forwarded with status downloading and
 * leave the queue alone. Completion, stop and failure remove the entry from photoQueue and
 * photoTasks, clear primaryTask and start the next task.
 */
package com.zenlavik.remotecamera;

import com.zenlavik.download.DownloadListener;

import java.io.File;

class StreamResolutionCallback implements DownloadListener {
	final StreamResolutionTask task;
	
	StreamResolutionCallback(StreamResolutionTask task) {
		this.task = task;
	}
	
	@Override
	public void onDownloadUpdate(String tag, File file, String data, long sizeNow, long sizeAll, int status) {
		switch (status) {
		// Status 1 is the only update forwarded while the download runs; statuses outside 1 to 4
		// are dropped.
		case 1:
			task.camera.listener.notifyDownload(tag, file, task.camera.primaryTask.destName, sizeNow, sizeAll, task.camera.primaryTask.duration, task.camera.primaryTask.resolution, task.camera.primaryTask.date,
					task.camera.primaryTask.frameRate, task.camera.primaryTask.permission, "downloading");
			break;
		case 2:
			task.camera.photoQueue.remove(task.camera.primaryTask.srcPath);
			task.camera.photoTasks.remove(task.camera.primaryTask.srcPath);
			task.camera.listener.notifyDownload(tag, file, task.camera.primaryTask.destName, sizeNow, sizeAll, task.camera.primaryTask.duration, task.camera.primaryTask.resolution, task.camera.primaryTask.date,
					task.camera.primaryTask.frameRate, task.camera.primaryTask.permission, "downloaded");
			
			// The notify call above reads primaryTask's fields, so it must be cleared only
			// afterward; startPrimaryTask then moves the queue on.
			task.camera.primaryTask = null;
			task.camera.startPrimaryTask();
			break;
		case 3:
			task.camera.photoQueue.remove(task.camera.primaryTask.srcPath);
			task.camera.photoTasks.remove(task.camera.primaryTask.srcPath);
			task.camera.listener.notifyDownload(tag, file, task.camera.primaryTask.destName, sizeNow, sizeAll, task.camera.primaryTask.duration, task.camera.primaryTask.resolution, task.camera.primaryTask.date,
					task.camera.primaryTask.frameRate, task.camera.primaryTask.permission, "stop");
			
			task.camera.primaryTask = null;
			task.camera.startPrimaryTask();
			
			break;
		case 4:
			task.camera.photoQueue.remove(task.camera.primaryTask.srcPath);
			task.camera.photoTasks.remove(task.camera.primaryTask.srcPath);
			task.camera.listener.notifyDownload(tag, file, task.camera.primaryTask.destName, sizeNow, sizeAll, task.camera.primaryTask.duration, task.camera.primaryTask.resolution, task.camera.primaryTask.date,
					task.camera.primaryTask.frameRate, task.camera.primaryTask.permission, "fail");
			
			task.camera.primaryTask = null;
			task.camera.startPrimaryTask();
			
			break;
		}
	}
}
