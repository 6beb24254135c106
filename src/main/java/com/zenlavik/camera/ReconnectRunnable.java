package com.zenlavik.camera;

class ReconnectRunnable implements Runnable {

	final CameraNotificationHandler handler;

	ReconnectRunnable(CameraNotificationHandler handler) {
		this.handler = handler;
	}

	public void run() {
		CameraApi.client.sendHeartbeat();
	}
}
