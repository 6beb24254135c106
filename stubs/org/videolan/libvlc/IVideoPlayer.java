// Stand-in for VLC's player callback interface (VLC is a renderer: plain stand-in).
package org.videolan.libvlc;

public interface IVideoPlayer {
	void setSurfaceSize(int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
}
