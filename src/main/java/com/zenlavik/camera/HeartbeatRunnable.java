/*
 * Sends one heartbeat to the camera off the notification thread.
 */
package com.zenlavik.camera;

class HeartbeatRunnable implements Runnable {

	final CameraNotificationHandler handler;

	HeartbeatRunnable(CameraNotificationHandler handler) {
		this.handler = handler;
	}

	public void run() {
		CameraApi.client.sendHeartbeat();
	}
}
