/*
 * Resets the camera connection, then asks the main activity to show the message captured when the
 * runnable was built.
 */
package com.zenlavik.camera;

import com.zenlavik.MainActivity;

class ResetWithMessageRunnable implements Runnable {

	final CameraNotificationHandler handler;
	final String message;

	ResetWithMessageRunnable(CameraNotificationHandler handler,
			String message) {
		this.handler = handler;
		this.message = message;
	}

	public void run() {
		CameraApi.reset();
		MainActivity.instance.showMessageOnUi(this.message);
	}
}
