/*
 * On a worker thread, re-fetches the camera's status setting and then refreshes the live screen.
 */
package com.zenlavik.camera;

import com.zenlavik.LiveFragment;

class SdCardFullRecovery implements Runnable {

	final CameraNotificationHandler handler;

	SdCardFullRecovery(CameraNotificationHandler handler) {
		this.handler = handler;
	}

	public void run() {
		CameraApi.fetchSetting("status");
		LiveFragment.refreshLiveFragment();
	}
}
