package com.zenlavik;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Timer callback that opens MainActivity and finishes the splash, unless the splash is already
 * finishing.
 */
class SplashNavigateTask extends TimerTask {
	final StartActivity activity;

	SplashNavigateTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing() == false) { // If activity is not finished, navigate to MainActivity
			activity.startActivity(new Intent(activity, MainActivity.class)); // Navigate to MainActivity
			activity.finish();
		}
	}
}
