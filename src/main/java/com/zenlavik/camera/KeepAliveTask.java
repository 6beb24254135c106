package com.zenlavik.camera;

final class KeepAliveTask implements Runnable {

	// sends the camera a heartbeat once a minute until the thread is interrupted
	public void run() {
		while (!Thread.interrupted()) {
			CameraApi.client.sendHeartbeat();
			try {
				Thread.sleep(60000);
			} catch (Exception e) {
				break;
			}
		}
		// Cleared on every exit, including an interrupt during the sleep.
		CameraApi.keepAliveThread = null;
	}

}
