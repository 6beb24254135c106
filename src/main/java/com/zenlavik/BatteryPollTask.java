/*
 * Background loop that asks the camera for its battery setting and redraws the fragment's controls
 * every 60 seconds, until the thread is interrupted or the fragment detaches. It then clears
 * workerThread so BatteryIconTask can start a fresh poller.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class BatteryPollTask implements Runnable {
    final BatteryIconTask task;

    BatteryPollTask(BatteryIconTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // poll the battery level once a minute while the fragment is attached
        while (!Thread.interrupted() && this.task.fragment.isAdded()) {
            CameraApi.fetchSetting("battery_level");
            this.task.fragment.updateControls();
            try {
                Thread.sleep(60000);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
        this.task.fragment.workerThread = null;
    }
}
