/*
 * After an unrecognised notification, re-fetches the status setting and refreshes the live screen
 * on a worker thread.
 */
package com.zenlavik.camera;

import com.zenlavik.LiveFragment;

class UnknownErrorRecovery implements Runnable {

	final CameraNotificationHandler handler;

	UnknownErrorRecovery(CameraNotificationHandler handler) {
		this.handler = handler;
	}

	public void run() {
		CameraApi.fetchSetting("status");
		LiveFragment.refreshLiveFragment();
	}
}
