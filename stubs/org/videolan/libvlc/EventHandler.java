// Stand-in for VLC's event dispatcher (VLC is a renderer: plain stand-in): callback() puts the event number
// into the bundle and sends it to every registered handler.
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventHandler {
	public static final int MediaPlayerPlaying = 260;
	public static final int MediaPlayerEndReached = 265;
	public static final int MediaPlayerEncounteredError = 266;
	public static final int MediaPlayerTimeChanged = 267;

	private static final EventHandler instance = new EventHandler();
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public static EventHandler getInstance() {
		return instance;
	}

	public synchronized void addHandler(Handler handler) {
		if (!handlers.contains(handler))
			handlers.add(handler);
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	public synchronized void callback(int event, Bundle b) {
		b.putInt("event", event);
		for (Handler handler : handlers) {
			Message msg = Message.obtain();
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}
}
