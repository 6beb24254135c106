package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class CheckConnectionResultTask implements Runnable {

    final CheckConnectionTask parent;
    final boolean found;

    CheckConnectionResultTask(CheckConnectionTask parent, boolean found) {
        this.parent = parent;
        this.found = found;
    }

    @Override
    public void run() {
        if (parent.dialog.isViewShown()) {
            if (found) {
                parent.activity.showFinalizing(parent.dialog, parent.ssid);
            }
            else {
                parent.activity.showDisconnected(parent.dialog, parent.ssid);
            }
        }
        else if (parent.activity.switchDialog == null || !parent.activity.switchDialog.isViewShown()) {
            CameraApi.disconnect(false);
        }
    }

}
