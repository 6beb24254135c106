package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class StatusUpdateTask implements Runnable {

    final NetworkStateReceiver host;

    StatusUpdateTask(NetworkStateReceiver host) {
        this.host = host;
    }

    @Override
    public void run() {
        CameraApi.reset();
        host.activity.runOnUiThread(new StatusUpdateUiTask(this));
    }

}
