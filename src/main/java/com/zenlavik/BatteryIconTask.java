/*
 * Shows the battery icon on the live fragment from the shared battery level string, and hides it
 * when the level is unknown or a Beta or Gamma build is running. Once the icon is shown, it starts
 * one background BatteryPollTask and keeps that thread in the fragment's workerThread field. The
 * poller clears the field when it ends, so a later run starts a new one.
 */
package com.zenlavik;

import android.view.View;
import com.zenlavik.camera.AppState;

class BatteryIconTask implements Runnable {
    final LiveFragment fragment;

    BatteryIconTask(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) {
            // A null level hides the icon and returns before the poller is started, so polling
            // begins only after some level has been seen.
            if (AppState.batteryLevel == null || MyApplication.isBetaVariant() || MyApplication.isGammaVariant()) {
                this.fragment.imgBattery.setVisibility(View.GONE);
                return;
            }
            if (AppState.batteryLevel.equals("full")) {
                this.fragment.imgBattery.setImageResource(DrawableRes.battery_full);
            } else if (AppState.batteryLevel.equals("medium")) {
                this.fragment.imgBattery.setImageResource(DrawableRes.battery_medium);
            } else if (AppState.batteryLevel.equals("low")) {
                this.fragment.imgBattery.setImageResource(DrawableRes.battery_low);
            } else if (AppState.batteryLevel.equals("empty")) {
                this.fragment.imgBattery.setImageResource(DrawableRes.battery_empty);
            } else if (AppState.batteryLevel.equals("exhausted")) {
                this.fragment.imgBattery.setImageResource(DrawableRes.battery_exhausted);
            } else if (AppState.batteryLevel.equals("charge")) {
                this.fragment.imgBattery.setImageResource(DrawableRes.battery_charge);
            }
            this.fragment.imgBattery.setVisibility(View.VISIBLE);
            if (this.fragment.workerThread == null) {
                this.fragment.workerThread = new Thread(new BatteryPollTask(this));
                this.fragment.workerThread.start();
            }
        }
    }
}
