/*
 * A timer task that clears the start activity's backPressed flag once its delay ends.
 */
package com.zenlavik;

import java.util.TimerTask;

class SplashResetTask extends TimerTask {
	final StartActivity activity;

	SplashResetTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressed = false;
	}
}
