package com.zenlavik;

import android.net.wifi.WifiManager;

class WifiSignalTask implements Runnable {
    final LiveFragment fragment;

    WifiSignalTask(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) {
            switch (WifiManager.calculateSignalLevel(this.fragment.appHelper.getSignalStrength(), 5)) {
                case 0:
                    this.fragment.imgWifi.setVisibility(4);
                    return;
                case 1:
                    this.fragment.imgWifi.setImageResource(DrawableRes.wifi_signal0);
                    this.fragment.imgWifi.setVisibility(0);
                    return;
                case 2:
                    this.fragment.imgWifi.setImageResource(DrawableRes.wifi_signal1);
                    this.fragment.imgWifi.setVisibility(0);
                    return;
                case 3:
                    this.fragment.imgWifi.setImageResource(DrawableRes.wifi_signal2);
                    this.fragment.imgWifi.setVisibility(0);
                    return;
                case 4:
                    this.fragment.imgWifi.setImageResource(DrawableRes.wifi_signal3);
                    this.fragment.imgWifi.setVisibility(0);
                    return;
                default:
                    return;
            }
        }
    }
}
