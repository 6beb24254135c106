package com.zenlavik.remotecamera;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Opens and closes the camera's notification socket. */
class NotificationSocket {
	private static NotificationSocket instance;

	private Socket socket;

	static NotificationSocket getInstance() {
		synchronized (NotificationSocket.class) {
			if (instance == null)
				instance = new NotificationSocket();
			return instance;
		}
	}

	// Connects to host:port and hands the stream to the SocketConnection.
	boolean connect(String host, int port, int timeoutMs) {
		close();
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeoutMs);
			SocketConnection.getInstance().inputStream = socket.getInputStream();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			close();
		}
		return false;
	}

	void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}
}
