// Stand-in for VLC's LibVLC holder (VLC is a renderer: plain stand-in): the shared LibVLC instance.
package org.videolan.vlc.util;

import org.videolan.libvlc.LibVLC;

public class VLCInstance {
	private static LibVLC instance;

	public static synchronized LibVLC getLibVlcInstance() {
		if (instance == null)
			instance = new LibVLC();
		return instance;
	}
}
