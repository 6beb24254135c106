/*
 * Runnable that passes the same response map instance to each registered listener's onResponse, in
 * list order.
 */
package com.zenlavik.remotecamera;

import java.util.HashMap;

class ResponseNotifier implements Runnable {
	final RemoteCameraClient client;
	final HashMap response;

	ResponseNotifier(RemoteCameraClient client, HashMap response) {
		this.client = client;
		this.response = response;
	}

	@Override
	public void run() {
		for (int i = 0; i < client.listeners.size(); i++) {
			((RemoteCameraListener) client.listeners.get(i)).onResponse(response);
		}
	}
}
