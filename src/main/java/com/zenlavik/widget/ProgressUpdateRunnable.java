package com.zenlavik.widget;

import com.zenlavik.MainActivity;

import java.util.HashMap;

/**
 * Applies one download progress report (CameraNotificationHandler.onDownloadProgress)
 * to the task of its file: status downloading / downloaded / stop / fail become
 * transferState 2 / 3 / 4 / 4.
 */
final class ProgressUpdateRunnable implements Runnable {
    final HashMap info;

    ProgressUpdateRunnable(HashMap progressInfo) {
        this.info = progressInfo;
    }

    @Override
    public void run() {
        if (!MainActivity.instance.isFinishing()) {
            DownloadTask task = (DownloadTask) DownloadDialog.tasks.get(info.get("srcPath"));
            if (task != null) {
                Object status = info.get("status");
                if (status.equals("downloading")) {
                    task.item.transferState = 2;
                } else if (status.equals("downloaded")) {
                    task.item.transferState = 3;
                } else if (status.equals("stop") || status.equals("fail")) {
                    task.item.transferState = 4;
                }
                task.item.loadedAt = (Long) info.get("sizeNow");
                DownloadDialog.refreshButtons();
            }
        }
    }
}
