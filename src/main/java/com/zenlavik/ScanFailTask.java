package com.zenlavik;

class ScanFailTask implements Runnable {

    final ScanTask parent;

    ScanFailTask(ScanTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.showDisconnected(parent.dialog, parent.ssid);
    }

}
