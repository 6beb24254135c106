/*
 * Stops an ongoing recording when AppState reports the status "record" and the live fragment can
 * be found by its tag. startingRecord is held true around the stop call. Afterwards, message 2
 * plays the stop sound and the live fragment is refreshed.
 */
package com.zenlavik;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

final class RecordSyncTask implements Runnable {
    RecordSyncTask() {
    }

    @Override
    public void run() {
        LiveFragment panel = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
        if (panel != null && AppState.cameraStatus != null && AppState.cameraStatus.equals("record")) {
            LiveFragment.stopAndRefresh();
            panel.startingRecord = true;
            panel.postDelayedAction(500);
            CameraApi.stopRecording();
            panel.startingRecord = false;
            panel.handler.sendEmptyMessage(2);
            LiveFragment.refreshLiveFragment();
        }
    }
}
