/*
 * Runs on the UI thread to cancel camera downloads and empty the shared download list and task
 * map. It then refreshes the count and buttons.
 */
package com.zenlavik.widget;

import com.zenlavik.MainActivity;
import com.zenlavik.camera.CameraApi;

final class ClearDownloadRunnable implements Runnable {
    @Override
    public void run() {
        if (!MainActivity.instance.isFinishing()) {
            CameraApi.cancelDownload(null, false);
            DownloadDialog.downloadList.clear();
            DownloadDialog.tasks.clear();
            DownloadDialog.refreshButtons();
        }

    }
}
