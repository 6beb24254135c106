package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class ScanResultTask implements Runnable {

    final ScanTask parent;
    final boolean found;
    final String ssid;

    ScanResultTask(ScanTask parent, boolean found, String ssid) {
        this.parent = parent;
        this.found = found;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        if (parent.dialog.isViewShown()) {
            if (found) {
                parent.activity.showCameraSetup(parent.dialog, ssid);
            }
            else {
                parent.activity.showDisconnected(parent.dialog, ssid);
            }
        }
        else if (parent.activity.switchDialog == null || !parent.activity.switchDialog.isViewShown()) {
            CameraApi.disconnect(false);
        }
    }

}
