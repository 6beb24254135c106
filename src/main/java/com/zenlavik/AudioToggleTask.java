/*
 * Runs off the UI thread and flips the camera's "video_audio" setting. It marks the camera not
 * ready first, then shows a success or failure toast, and always refreshes the live screen, which
 * sets ready again.
 */
package com.zenlavik;

import java.util.HashMap;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

class AudioToggleTask implements Runnable {
	final AudioToggleClickListener owner;
	AudioToggleTask(AudioToggleClickListener owner) { this.owner = owner; }

	public void run() {
		LiveFragment.stopPlayback(false, false);

		// Any current value other than "off", such as "on", is sent as "off"; only "off" becomes
		// "on".
		HashMap params = CameraApi.setParam("video_audio", AppState.videoAudio.equals("off") ? "on" : "off", false);
		if (params.get("error").equals(0)) {
			owner.owner.showToast(owner.owner.activity.getString(StringResources.msg_setting_success));
			LiveFragment.refreshLiveFragment();
			// Menus are reloaded only on success, because the failure branch leaves the setting
			// unchanged.
			SideMenuFragment.reloadMenus(true);
		} else {
			owner.owner.showToast(owner.owner.activity.getString(StringResources.msg_setting_fail));
			LiveFragment.refreshLiveFragment();
		}
	}
}
