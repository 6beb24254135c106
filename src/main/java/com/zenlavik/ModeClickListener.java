/*
 * Opens the settings dialog for the current capture mode: dialog 8 in "video" mode and 20 in
 * "photo" mode. Nothing happens in any other mode or when canStartPhoto refuses.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;
import com.zenlavik.widget.SettingDialog;

class ModeClickListener implements View.OnClickListener {
	final LiveFragment owner;
	ModeClickListener(LiveFragment owner) { this.owner = owner; }

	public void onClick(View v) {
		if (CameraState.canStartPhoto(true)) {
			if (AppState.cameraMode != null && AppState.cameraMode.equals("video")) {
				SettingDialog.showDialog(owner.activity, 8, null);
			} else if (AppState.cameraMode != null && AppState.cameraMode.equals("photo")) {
				SettingDialog.showDialog(owner.activity, 20, null);
			}
		}
	}
}
