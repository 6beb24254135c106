/*
 * Background loop that polls the camera for notifications every 500 ms until disconnected is set,
 * then clears listenerStarted.
 */
package com.zenlavik.remotecamera;

import java.util.HashMap;

class PollingTask implements Runnable {
	final CameraControl camera;
	
	PollingTask(CameraControl camera) {
		this.camera = camera;
	}
	
	@Override
	public void run() {
		while (!camera.disconnected) {
			// Drain notifications until an empty result is no longer returned
			while (true) {
				HashMap fields = camera.readNotification();
				// A null or non-empty map ends the burst, so at most one non-empty notification is
				// consumed per cycle before the sleep.
				if (fields != null && fields.size() == 0) continue;
				break;
			}
			
			try {
				Thread.sleep(500L);
			} catch (InterruptedException x) {
				x.printStackTrace();
			}
		}
		
		camera.listenerStarted = false;
	}
}
