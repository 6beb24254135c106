/*
 * Lists one folder on a worker thread for FileManager.navigateTo, either replacing or filling the
 * manager's shared list. It then pushes the path onto the history, sorts by the saved sort type
 * and posts ListFinishUpdate. Camera folders are listed through the camera API after making sure
 * the camera is in playback mode, and local folders are listed from disk.
 */
package com.zenlavik.cache;

import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.CameraState;

import java.io.File;
import java.util.ArrayList;

class ListFilesTask implements Runnable {
    final boolean isCamera;
    final String  path;
    final FileManager manager;

    ListFilesTask(FileManager manager, boolean isCamera, String path) {
        this.manager = manager;
        this.isCamera = isCamera;
        this.path = path;
    }

    @Override
    public void run() {
        boolean success = false;

        if (isCamera) {
            if (AppState.cameraMode != null && AppState.cameraMode.equals("playback")) {
                manager.files = CameraApi.listFiles(path);
            } else {
                // The previous mode is saved under "mode" before switching. When the CameraState
                // check passes, playback is only set locally; otherwise the camera is sent a mode
                // change and listed only if that returns error 0.
                if (AppState.cameraMode != null) {
                    // remember the previous mode before switching the camera to playback
                    MyApplication.getPreferences().edit().putString("mode", AppState.cameraMode).commit();
                    if (CameraState.isAmbarella()) {
                        AppState.cameraMode = "playback";
                        manager.files = CameraApi.listFiles(path);
                    } else if (CameraApi.setParam("mode", "playback").get("error").equals(0))
                        manager.files = CameraApi.listFiles(path);
                    else
                        manager.files = null;
                    SideMenuFragment.reloadMenus(true);
                } else
                    manager.files = null;
            }
            // A failed camera listing becomes an empty list with success false, and a successful
            // one restores the saved metadata of each entry.
            if (manager.files == null) {
                manager.files = new ArrayList<FileEntry>();
            } else {
                success = true;
                for (FileEntry entry : manager.files)
                    entry.loadFromPrefs();
            }
        } else {
            File[] children = new File(path).listFiles();
            if (children != null) {
                success = true;

                for (File entry : children) {
                    FileEntry fi = new FileEntry(entry);
                    // Entries without saved metadata are read from the media, which also saves
                    // that metadata for later listings.
                    if (!fi.loadFromPrefs())
                        fi.readMetadata(true);
                    manager.files.add(fi);
                }
            }
        }

        // Pushed even when the listing failed.
        manager.pathHistory.add(path);

        manager.sortFiles(manager.files, MyApplication.getPreferences().getInt("sortType", 0));

        manager.runOnMainThread(new ListFinishUpdate(this, success));
    }
}
