/*
 * Completes a Wi-Fi reconnect on the main thread. If the side menu fragment, reached through the
 * WifiReconnectTask and its GroupClickListener, is still added, the menu is refreshed first. A
 * preview in download mode or a visible camera folder then calls LiveFragment.getOrAdd(false), a
 * visible phone folder is refreshed in place, and any other screen is left alone.
 */
package com.zenlavik;

class ReconnectResultTask implements Runnable {
    final WifiReconnectTask task;

    ReconnectResultTask(WifiReconnectTask task) {
        this.task = task;
    }

    public void run() {
        if (this.task.groupClickListener.fragment.isAdded()) {
            SideMenuFragment.refreshMenu();
            if ((PreviewFragment.isPreviewVisible()) && (PreviewFragment.isDownloadMode())) {
                LiveFragment.getOrAdd(false);
            } else if (FileFragment.isFragmentVisible()) {
                if (FileFragment.isCameraFolder()) {
                    LiveFragment.getOrAdd(false);
                } else {
                    FileFragment.postRefresh();
                }
            }
        }
    }
}
