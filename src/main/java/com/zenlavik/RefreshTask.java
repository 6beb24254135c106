package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class RefreshTask implements Runnable {

    final NetworkStateReceiver host;

    RefreshTask(NetworkStateReceiver host) {
        this.host = host;
    }

    @Override
    public void run() {
        CameraApi.reset();
        host.activity.runOnUiThread(new RefreshUiTask(this));
    }

}
