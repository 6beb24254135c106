package com.zenlavik.remotecamera;

import java.io.InputStream;

/** The camera's notification connection (port 3333); its stream is read by CameraControl.readNotification. */
class SocketConnection {
	private static SocketConnection instance;

	boolean initialized;
	int lastCode;
	String lastData;
	InputStream inputStream;

	static SocketConnection getInstance() {
		synchronized (SocketConnection.class) {
			if (instance == null)
				instance = new SocketConnection();
			return instance;
		}
	}
}
