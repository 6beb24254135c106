package com.zenlavik.remotecamera;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Opens and closes the camera's notification socket. */
class StatusCache {
	private static StatusCache instance;

	private Socket socket;

	static StatusCache getInstance() {
		synchronized (StatusCache.class) {
			if (instance == null)
				instance = new StatusCache();
			return instance;
		}
	}

	// Connects to host:port and hands the stream to the SocketConnection.
	boolean isReachable(String host, int port, int timeoutMs) {
		clear();
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeoutMs);
			SocketConnection.getInstance().inputStream = socket.getInputStream();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			clear();
		}
		return false;
	}

	void clear() {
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
