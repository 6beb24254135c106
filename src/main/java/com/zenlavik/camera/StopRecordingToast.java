/*
 * Shows the short stop-recording toast shared by the three record-status checks in CameraState.
 */
package com.zenlavik.camera;

import android.widget.Toast;

import com.zenlavik.StringResources;
import com.zenlavik.widget.ToastHelper;

final class StopRecordingToast implements Runnable {

	public void run() {
		ToastHelper.makeToast(CameraState.context, CameraState.context.getString(StringResources.msg_stop_recording),
				Toast.LENGTH_SHORT).show();
	}
}
