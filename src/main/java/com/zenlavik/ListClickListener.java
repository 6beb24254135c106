/*
 * Opens the picture-in-picture style choice. The ';'-separated option string must hold at least
 * two entries, and the camera must be ready in video mode, before PipStyleSetter runs on a new
 * thread with the split list.
 */
package com.zenlavik;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

class ListClickListener implements View.OnClickListener {
	final LiveFragment owner;
	ListClickListener(LiveFragment owner) { this.owner = owner; }

	public void onClick(View v) {
		if (AppState.pipStyle == null || AppState.pipStyleOptions == null) {
			owner.showToast(owner.activity.getString(StringResources.msg_known_error));
		} else {
			// A string with no ';' splits into one element, so "a" yields size 1 and falls through
			// to the error toast.
			List<String> list = Arrays.asList(AppState.pipStyleOptions.split(";"));
			if (list.size() > 1) {
				if (!CameraState.canOperateNoCheck(true)) return;
				if (AppState.cameraMode == null || !AppState.cameraMode.equals("video")) return;
				if (AppState.videoAudio != null) new Thread(new PipStyleSetter(this, list)).start();
			} else {
				owner.showToast(owner.activity.getString(StringResources.msg_known_error));
			}
		}
	}
}
