/*
 * Toggles the camera's audio recording from a click. It acts only when the camera can operate, the
 * mode is "video" and the current audio value is known, and it hands the network work to
 * AudioToggleTask on a new thread.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

class AudioToggleClickListener implements View.OnClickListener {
	final LiveFragment owner;
	AudioToggleClickListener(LiveFragment owner) { this.owner = owner; }

	public void onClick(View v) {
		if (!CameraState.canOperateNoCheck(true)) return;
		if (AppState.cameraMode == null || !AppState.cameraMode.equals("video")) return;
		if (AppState.videoAudio != null) new Thread(new AudioToggleTask(this)).start();
	}
}
