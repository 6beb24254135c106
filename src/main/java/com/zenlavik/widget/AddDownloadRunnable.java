/*
 * Runs on the UI thread, posted by DownloadDialog.addDownload, to add one file to DownloadDialog's
 * shared download list and task map, opening the dialog first if it is not shown. A path already
 * in the list only gets a toast. Otherwise it builds a DownloadTask and takes one of three starts:
 * move a file already at the thumb path to the target path, queue a camera download, or mark an
 * already valid cache as done. It then records the task and calls refreshButtons to recount and
 * redraw.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.StringResources;
import com.zenlavik.cache.FileEntry;
import com.zenlavik.camera.CameraApi;

import java.io.File;

final class AddDownloadRunnable implements Runnable {
    final boolean overwrite;

    final int priority;

    final Activity activity;

    final FileEntry item;

    final boolean silent;

    AddDownloadRunnable(Activity hostActivity, FileEntry entry, boolean overwriteFile, int taskPriority, boolean silentTask) {
        this.activity = hostActivity;
        this.item = entry;
        this.overwrite = overwriteFile;
        this.priority = taskPriority;
        this.silent = silentTask;
    }

    @Override
    public void run() {
        // Does nothing once the main activity is finishing, so no dialog or toast appears on a
        // closing window.
        if (!MainActivity.instance.isFinishing()) {
            if (!DownloadDialog.isDialogShown()) {
                DownloadDialog.showDialog(activity);
            }

            // The list holds paths, so queuing the same file twice only shows a toast and never
            // creates a second task.
            if (DownloadDialog.downloadList.contains(item.path)) {
                ToastHelper.makeToast(activity, activity.getString(StringResources.msg_file_in_download_list), Toast.LENGTH_SHORT).show();
            } else {
                // The key joins size and modified time, e.g. size 2048 and modified 99 give
                // "2048|99". The temporary file is the thumb file's path with ".tmp" added.
                DownloadTask task = new DownloadTask(item.size + "|" + item.modified, new File(item.getThumbFile().getAbsolutePath() + ".tmp"), item, overwrite, priority, silent);
                File partFile = task.item.getThumbFile();
                if (partFile.exists()) {
                    task.item.loadedAt = partFile.length();
                    task.item.transferState = 3;
                    File targetFile = task.item.getFile();
                    // The parent directory is the path up to its last "/", e.g. "/a/b/c.jpg" gives
                    // "/a/b". It is created so the rename below has a folder to land in.
                    File targetDir = new File(targetFile.getAbsolutePath().substring(0, targetFile.getAbsolutePath().lastIndexOf("/")));
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }

                    partFile.renameTo(targetFile);
                    FileEntry savedEntry = new FileEntry(targetFile);
                    savedEntry.modified = item.modified;
                    savedEntry.readMetadata(false);
                    activity.sendBroadcast((new Intent("BROADCAST_FLASH_FILE_INFO")).putExtra("srcPath", item.path));
                } else if (!task.item.isCacheValid()) {
                    task.item.transferState = 1;
                    CameraApi.downloadFile(task.key, task.tempFile, task.item.path, task.overwrite, task.priority, task.silent);
                } else {
                    // A valid cache needs no download: loadedAt takes the length of the existing
                    // target file and the state becomes 3.
                    task.item.loadedAt = task.item.getFile().length();
                    task.item.transferState = 3;
                }

                // The path is added to both collections in every branch, so refreshButtons counts
                // the task and the dialog list shows it.
                DownloadDialog.downloadList.add(task.item.path);
                DownloadDialog.tasks.put(task.item.path, task);
                DownloadDialog.refreshButtons();
            }
        }

    }
}
