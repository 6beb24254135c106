/*
 * Lists the previous folder in the history on a worker thread for FileManager.navigateBack, pops
 * the current path, sorts by the saved sort type and posts the result together with the parent
 * path.
 */
package com.zenlavik.cache;

import com.zenlavik.MyApplication;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

import java.io.File;
import java.util.ArrayList;

class LoadParentTask implements Runnable {
    final FileManager manager;

    LoadParentTask(FileManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        boolean success = false;
        // Needs at least two history entries, which navigateBack checks. Whether the parent is on
        // the camera depends only on its path prefix, and no mode switch is made.
        String parentPath = manager.pathHistory.get(manager.pathHistory.size() - 2);
        if (AppState.cameraRootPath != null && parentPath.startsWith(AppState.cameraRootPath)) {
            manager.files = CameraApi.listFiles(parentPath);
            if (manager.files == null) {
                manager.files = new ArrayList<FileEntry>();
            } else {
                success = true;
                for (FileEntry entry : manager.files)
                    entry.loadFromPrefs();
            }
        } else {
            File parent = new File(parentPath);
            File[] children = parent.listFiles();
            if (children != null) {
                success = true;

                for (File entry : children) {
                    FileEntry fi = new FileEntry(entry);
                    if (!fi.loadFromPrefs())
                        fi.readMetadata(true);
                    manager.files.add(fi);
                }
            }
        }

        // Popped only after listing, so the parent becomes the current path.
        manager.pathHistory.remove(manager.pathHistory.size() - 1);

        manager.sortFiles(manager.files, MyApplication.getPreferences().getInt("sortType", 0));

        manager.runOnMainThread(new LoadFinishRunnable(this, success, parentPath));
    }
}
