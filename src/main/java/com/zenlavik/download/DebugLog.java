/*
 * Writes info-level logs under one shared tag while the static flag allows it.
 */
package com.zenlavik.download;

import android.util.Log;

public class DebugLog {
	public static boolean enabled = true;

	public static void log(String tag, String message) {
		if (enabled) {
			Log.i("Zenlavik", tag + ": " + message);
		}
	}
}
