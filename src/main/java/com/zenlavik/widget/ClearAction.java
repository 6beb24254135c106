package com.zenlavik.widget;

/**
 * Clear button of the download dialog: stops the transfers and empties the list.
 */
final class ClearAction implements ChoiceListener {
    ClearAction(DownloadDialog downloadDialog) {
    }

    @Override
    public void onChoose(DialogBuilder dialogBuilder, int index) {
        DownloadDialog.clearAllDownloads();
    }
}
