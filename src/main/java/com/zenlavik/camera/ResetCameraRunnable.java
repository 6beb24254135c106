/*
 * Resets the camera connection on a worker thread through CameraApi.reset.
 */
package com.zenlavik.camera;

class ResetCameraRunnable implements Runnable {

	final CameraNotificationHandler handler;

	ResetCameraRunnable(CameraNotificationHandler handler) {
		this.handler = handler;
	}

	public void run() {
		CameraApi.reset();
	}
}
