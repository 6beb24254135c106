package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class WifiReconnectTask implements Runnable {
    final GroupClickListener groupClickListener;

    WifiReconnectTask(GroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void run() {
        CameraApi.reset();
        if (this.groupClickListener.fragment.settings.isWifiEnabled())
            this.groupClickListener.fragment.settings.connect(this.groupClickListener.fragment.settings.getSsid());
        this.groupClickListener.fragment.runOnMainThread(new ReconnectResultTask(this));
    }
}
