/*
 * Tells the user a download is in progress with a short toast, then opens the download dialog on
 * the main activity.
 */
package com.zenlavik.camera;

import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.StringResources;
import com.zenlavik.widget.DownloadDialog;
import com.zenlavik.widget.ToastHelper;

final class ShowDownloadingToast implements Runnable {

	public void run() {
		ToastHelper.makeToast(CameraState.context, CameraState.context.getString(StringResources.msg_file_downloading),
				Toast.LENGTH_SHORT).show();
		DownloadDialog.showDialog(MainActivity.instance);
	}
}
