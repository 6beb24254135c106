package com.zenlavik.remotecamera;

import java.util.HashMap;

class PollingTask implements Runnable {
	final CameraControl client;
	
	PollingTask(CameraControl client) {
		this.client = client;
	}
	
	@Override
	public void run() {
		while (!client.disconnected) {
			// Drain notifications until an empty result is no longer returned
			while (true) {
				HashMap fields = client.readNotification();
				if (fields != null && fields.size() == 0) continue;
				break;
			}
			
			try {
				Thread.sleep(500L);
			} catch (InterruptedException x) {
				x.printStackTrace();
			}
		}
		
		client.listenerStarted = false;
	}
}
