package com.zenlavik;

import com.zenlavik.camera.CameraApi;
import com.zenlavik.widget.DialogBuilder;

class CheckConnectionTask implements Runnable {

    final MainActivity activity;
    final DialogBuilder dialog;
    final String ssid;

    CheckConnectionTask(MainActivity activity, DialogBuilder dialog, String ssid) {
        this.activity = activity;
        this.dialog = dialog;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        final boolean connected = CameraApi.syncSettings();
        activity.runOnUiThread(new CheckConnectionResultTask(this, connected));
    }

}
