package com.zenlavik.widget;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.camera.CameraApi;

/**
 * Stop-all button of the download dialog: cancels every transfer and marks
 * the waiting and running ones stopped (transferState 4).
 */
final class StopAllAction implements ChoiceListener {
    StopAllAction(DownloadDialog downloadDialog) {
    }

    @Override
    public void onChoose(DialogBuilder dialogBuilder, int index) {
        CameraApi.cancelDownload(null, false);
        for (Object task : DownloadDialog.tasks.values()) {
            FileEntry item = ((DownloadTask) task).item;
            if (item.transferState == 2 || item.transferState == 1) {
                item.transferState = 4;
            }
        }
        DownloadDialog.refreshButtons();
    }
}
