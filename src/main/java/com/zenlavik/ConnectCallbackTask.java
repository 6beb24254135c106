package com.zenlavik;

class ConnectCallbackTask implements Runnable {

    final ConnectTask task;
    final boolean connected;

    ConnectCallbackTask(ConnectTask task, boolean connected) {
        this.task = task;
        this.connected = connected;
    }

    @Override
    public void run() {
        if (connected) {
            if (PreviewFragment.isPreviewVisible() && PreviewFragment.isDownloadMode()) {
                LiveFragment.getOrAdd(false);
            }
            else if (FileFragment.isFragmentVisible()) {
                if (FileFragment.isCameraFolder()) {
                    LiveFragment.getOrAdd(false);
                }
                else {
                    FileFragment.postRefresh();
                }
            }
        }
        if (task.reconnect) {
            task.activity.switchCancelled = true;
            task.activity.showWifiSwitching(task.dialog, task.ssid);
            new Thread(new WifiPollTask(this)).start();
        }
        else {
            task.activity.showConfiguring(task.dialog, task.ssid);
        }
    }

}
