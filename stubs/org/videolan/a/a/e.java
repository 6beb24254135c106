// Stand-in for VLC's LibVLC holder under its ProGuard name: a() is the shared LibVLC instance.
package org.videolan.a.a;

import org.videolan.libvlc.LibVLC;

public class e {
	private static LibVLC instance;

	public static synchronized LibVLC a() {
		if (instance == null)
			instance = new LibVLC();
		return instance;
	}
}
