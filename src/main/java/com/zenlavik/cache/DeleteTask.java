/*
 * Deletes a list of entries on a worker thread, posting a progress update before each file and one
 * finish update at the end, both through the manager's main-thread runner. Camera files are
 * deleted through the camera API and local files from disk. A successful delete also drops the
 * thumbnail cache file, the entry's saved preferences and every matching entry in the manager's
 * shared list. Names that could not be deleted are collected for the finish update.
 */
package com.zenlavik.cache;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

import java.io.File;
import java.util.ArrayList;

class DeleteTask implements Runnable {
    final ArrayList<FileEntry> files;
    final ProgressBar progressBar;
    final TextView detailView;
    final Activity activity;
    final TextView titleView;
    final FileManager manager;

    DeleteTask(FileManager manager, ArrayList<FileEntry> files, TextView titleView, Activity activity, TextView detailView, ProgressBar progressBar) {
        this.manager = manager;
        this.files = files;
        this.titleView = titleView;
        this.activity = activity;
        this.detailView = detailView;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        ArrayList<String> failedFiles = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            FileEntry file = files.get(i);
            manager.runOnMainThread(new DeleteProgressUpdate(this, i, file));
            // A path under the camera root is treated as a camera file; when no root is known,
            // every file takes the local branch.
            if (AppState.cameraRootPath != null && file.path.startsWith(AppState.cameraRootPath)) {
                Object result = CameraApi.deleteFile(file.path).get("error");
                // An error code of 0 or -12 counts as a successful delete; any other value records
                // the name and leaves the cache, preferences and list untouched.
                if (!result.equals(0) && !result.equals(-12))
                    failedFiles.add(file.name);
                else {
                    File sysFile = file.getCacheFile();
                    boolean deleted = sysFile.delete();

                    // Polls every 100 ms until the cache file is gone, and only when delete
                    // reported success.
                    while (deleted && sysFile.exists()) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                    }

                    file.removeFromPrefs();
                    FileEntry.removeMatching(manager.files, file);
                    // If the deleted file is the globally open one, that reference is cleared too
                    // and its own cache file is removed.
                    if (AppState.currentFile != null && AppState.currentFile.path.equals(file.path)) {
                        AppState.currentFile.getCacheFile().delete();
                        AppState.currentFile = null;
                    }
                }
            } else {
                File sysFile = file.getFile();
                boolean deleted = sysFile.delete();
                // A failed delete counts as a failure only while the file still exists, so a file
                // that is already gone still goes through cleanup.
                if (!deleted && sysFile.exists()) {
                    failedFiles.add(file.name);
                    continue;
                }
                while (sysFile.exists()) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }

                sysFile = file.getCacheFile();
                deleted = sysFile.delete();
                while (deleted && sysFile.exists()) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }

                file.removeFromPrefs();
                FileEntry.removeMatching(manager.files, file);
            }
        }
        manager.runOnMainThread(new DeleteFinishUpdate(this, failedFiles));
    }
}
