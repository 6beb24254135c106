// Stand-in for VLC's player (VLC is a renderer that no registry serves in this API). It decodes nothing: it
// opens the source it is handed (file:// or http://), reads it as time passes at a nominal rate of
// BYTES_PER_SECOND, reports a surface size to the IVideoPlayer it is given, and raises the events a player
// raises: Playing, TimeChanged, EndReached at the end of the source, EncounteredError when it cannot be
// opened or read. Snapshots are JPEG bytes of a blank frame of the asked size.
package org.videolan.libvlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class LibVLC {
	static final int BYTES_PER_SECOND = 16000; // the stand-in camera writes its movies at this rate too
	static final int WIDTH = 1280, HEIGHT = 720, TICK_MS = 250;

	private int hardwareAcceleration = -1;
	private int networkCaching = 1500;
	private IVideoPlayer player;
	private Thread playback;
	private volatile long time;
	private volatile long length;

	public static void restart(Context context) {
	}

	public int getHardwareAcceleration() {
		return hardwareAcceleration;
	}

	public void setHardwareAcceleration(int mode) {
		hardwareAcceleration = mode;
	}

	public int getNetworkCaching() {
		return networkCaching;
	}

	public void setNetworkCaching(int caching) {
		networkCaching = caching;
	}

	public void attachSurface(Surface surface, IVideoPlayer player) {
		this.player = player;
	}

	public void detachSurface() {
		player = null;
	}

	public void eventVideoPlayerActivityCreated(boolean created) {
	}

	public synchronized void playMRL(final String mrl) {
		stop();
		time = 0;
		length = 0;
		playback = new Thread(new Runnable() {
			public void run() {
				play(mrl);
			}
		}, "libvlc");
		playback.start();
	}

	public synchronized void stop() {
		if (playback != null) {
			playback.interrupt();
			playback = null;
		}
	}

	public boolean isPlaying() {
		return playback != null;
	}

	public long getLength() {
		return length;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public byte[] takeSnapShotAddr(int address, int width, int height) {
		if (!isPlaying() || width <= 0 || height <= 0)
			return null;
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** An IDR frame decodes to a blank (black) NV21 frame of 440x240. */
	public byte[] decodeIdr(byte[] frame, int size) {
		byte[] nv21 = new byte[440 * 240 * 3 / 2];
		java.util.Arrays.fill(nv21, 440 * 240, nv21.length, (byte) 128);
		return nv21;
	}

	private InputStream open(String mrl) throws IOException {
		URI uri = URI.create(mrl);
		if ("file".equals(uri.getScheme())) {
			File file = new File(uri.getPath());
			length = file.length() * 1000 / BYTES_PER_SECOND;
			return new FileInputStream(file);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(mrl).openConnection();
		if (connection.getResponseCode() != 200)
			throw new IOException("HTTP " + connection.getResponseCode());
		String type = connection.getContentType();
		if (type == null || !type.startsWith("multipart"))
			length = Math.max(0, connection.getContentLengthLong()) * 1000 / BYTES_PER_SECOND;
		return connection.getInputStream();
	}

	private void event(int event, String key, long value) {
		Bundle b = new Bundle();
		if (key != null)
			b.putLong(key, value);
		EventHandler.getInstance().callback(event, b);
	}

	private void play(String mrl) {
		InputStream in = null;
		try {
			in = open(mrl);
			IVideoPlayer p = player;
			if (p != null)
				p.setSurfaceSize(WIDTH, HEIGHT, WIDTH, HEIGHT, 1, 1);
			event(EventHandler.MediaPlayerPlaying, null, 0);
			long consumed = 0;
			byte[] buffer = new byte[BYTES_PER_SECOND * TICK_MS / 1000];
			while (!Thread.currentThread().isInterrupted()) {
				long wanted = time * BYTES_PER_SECOND / 1000;
				if (wanted > consumed)
					consumed += in.skip(wanted - consumed);
				int n = in.read(buffer);
				if (n < 0) {
					if (!Thread.currentThread().isInterrupted()) // a stopped player reports nothing
						event(EventHandler.MediaPlayerEndReached, null, 0);
					break;
				}
				consumed += n;
				Thread.sleep(TICK_MS);
				time += TICK_MS;
				event(EventHandler.MediaPlayerTimeChanged, "data", time);
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (Exception e) {
			if (!Thread.currentThread().isInterrupted())
				event(EventHandler.MediaPlayerEncounteredError, null, 0);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
			synchronized (this) {
				if (playback == Thread.currentThread())
					playback = null;
			}
		}
	}
}
