/*
 * Starts recording on a background thread. It returns early when no fragment is attached, the
 * status is unknown or it is already "record", and otherwise shows busy, schedules ResumeTask
 * after 500 ms, calls the camera, then signals message 1 and refreshes.
 */
package com.zenlavik;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

final class RecordStartTask implements Runnable {
	public void run() {
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
		if (fragment == null || AppState.cameraStatus == null || AppState.cameraStatus.equals("record")) return;

		LiveFragment.stopAndRefresh();
		fragment.startingRecord = true;

		fragment.postDelayedAction(500);

		CameraApi.startRecording();
		fragment.startingRecord = false;

		fragment.handler.sendEmptyMessage(1);

		LiveFragment.refreshLiveFragment();
	}
}
