/*
 * Runs the background part of the reconnect started from the side menu. It resets CameraApi, asks
 * wifiHelper to connect to the SSID it currently reports when Wi-Fi is enabled, and then hands a
 * ReconnectResultTask to the fragment's runOnMainThread so the UI updates happen on the main
 * thread.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class WifiReconnectTask implements Runnable {
    final GroupClickListener groupClickListener;

    WifiReconnectTask(GroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void run() {
        // The reset runs even when Wi-Fi is off, and the result task is posted in both cases, so
        // the menu is refreshed whatever connect does.
        CameraApi.reset();
        if (this.groupClickListener.fragment.wifiHelper.isWifiEnabled())
            this.groupClickListener.fragment.wifiHelper.connect(this.groupClickListener.fragment.wifiHelper.getSsid());
        this.groupClickListener.fragment.runOnMainThread(new ReconnectResultTask(this));
    }
}
