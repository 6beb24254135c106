package com.zenlavik;

import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.CameraState;
import com.zenlavik.widget.DialogBuilder;

class ConnectTask implements Runnable {

    final MainActivity activity;
    final boolean reconnect;
    final DialogBuilder dialog;
    final String ssid;

    ConnectTask(MainActivity activity, boolean reconnect, DialogBuilder dialog, String ssid) {
        this.activity = activity;
        this.reconnect = reconnect;
        this.dialog = dialog;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        boolean connect = false;
        if (CameraState.canOperateWithToast(false)) {
            CameraApi.reset();
            connect = true;
        }
        activity.runOnUiThread(new ConnectCallbackTask(this, connect));
    }

}
