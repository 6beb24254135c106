/*
 * On a background thread, reads libVLC's logcat warnings and raises FNVideoView.decoderStalled
 * when a line contains the marker text below.
 */
package com.zenlavik.video;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class LogcatReader implements Runnable {
	final FNVideoView videoView;
	
	LogcatReader(FNVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void run() {
		BufferedReader reader = null;
		Process process = null;
		try {
			// Clears the log buffer first so old lines cannot raise the flag.
			Runtime.getRuntime().exec("logcat -c");

			List<String> argv = new ArrayList<String>();
			argv.add("logcat");
			argv.add("-s");
			// With -s, only the VLC tag at warning level or above is printed.
			argv.add("VLC:W");

			process = Runtime.getRuntime().exec(argv.toArray(new String[argv.size()]));
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			// Ends on interruption or when logcat's output closes.
			while (!Thread.interrupted()) {
				String line = reader.readLine();
				if (line == null)
					break;
				if (line.contains("avcodec decoder: More than"))
					FNVideoView.decoderStalled = true;
			}
		
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null)
				process.destroy();
		}
		// Frees the slot, then restarts if startLogcat asked while this reader was winding down.
		FNVideoView.logThread = null;
		if (FNVideoView.logcatRequested)
			videoView.startLogcat();
	}
}
