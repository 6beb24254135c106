package com.zenlavik;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

final class RecordSyncTask implements Runnable {
    RecordSyncTask() {
    }

    @Override
    public void run() {
        LiveFragment panel = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        if (panel != null && AppState.cameraStatus != null && AppState.cameraStatus.equals("record")) {
            LiveFragment.stopAndRefresh();
            panel.startingRecord = true;
            LiveFragment.postDelayedAction(panel, 500);
            CameraApi.updateStatus();
            panel.startingRecord = false;
            panel.handler.sendEmptyMessage(2);
            LiveFragment.refreshLiveFragment();
        }
    }
}
