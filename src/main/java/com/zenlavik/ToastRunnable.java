/*
 * Shows one message as a short toast when run, with the fragment's activity as the context.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.widget.ToastHelper;

class ToastRunnable implements
Runnable {
	final FileFragment fragment;
	final String message;
	
	ToastRunnable(FileFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void run() {
		// The toast is skipped if the fragment is no longer added when this runs, since it needs
		// the fragment's activity.
		if (fragment.isAdded()) { // Only show the message while the fragment is active
			ToastHelper.makeToast(fragment.activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
