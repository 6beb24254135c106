/*
 * Updates the Wi-Fi icon on the live fragment from the signal strength reported by appHelper.
 * WifiManager.calculateSignalLevel buckets that value into five levels, 0 to 4. Level 0 hides the
 * icon and levels 1 to 4 show wifi_signal0 to wifi_signal3, so the image index is one less than
 * the level: level 3 shows wifi_signal2.
 */
package com.zenlavik;

import android.net.wifi.WifiManager;
import android.view.View;

class WifiSignalTask implements Runnable {
    final LiveFragment fragment;

    WifiSignalTask(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The whole update is skipped once the fragment is detached, so a late post does not touch
        // its views.
        if (this.fragment.isAdded()) {
            switch (WifiManager.calculateSignalLevel(this.fragment.appHelper.getSignalStrength(), 5)) {
                case 0:
                    this.fragment.imgWifi.setVisibility(View.INVISIBLE);
                    return;
                case 1:
                    this.fragment.imgWifi.setImageResource(DrawableRes.wifi_signal0);
                    this.fragment.imgWifi.setVisibility(View.VISIBLE);
                    return;
                case 2:
                    this.fragment.imgWifi.setImageResource(DrawableRes.wifi_signal1);
                    this.fragment.imgWifi.setVisibility(View.VISIBLE);
                    return;
                case 3:
                    this.fragment.imgWifi.setImageResource(DrawableRes.wifi_signal2);
                    this.fragment.imgWifi.setVisibility(View.VISIBLE);
                    return;
                case 4:
                    this.fragment.imgWifi.setImageResource(DrawableRes.wifi_signal3);
                    this.fragment.imgWifi.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }
    }
}
