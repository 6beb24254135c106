package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

import java.io.File;

class FolderToggleClickListener implements View.OnClickListener {
	final FileFragment fragment;
	
	FolderToggleClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	 public void onClick(View v) {
		 if (fragment.isCamera) { // The camera's files are shown
			 if (new File(MyApplication.getStoragePath()).exists() == true) { // Phone folder exists
				 FileFragment.show(true, fragment.activity.getString(StringResources.title_phone_folder), false);
			 } else fragment.postUpdate(fragment.activity.getString(StringResources.msg_no_files));
		 } else { // The phone's files are shown
			if (CameraState.canOperateWithToast(false) == true && AppState.cameraRootPath != null) { // Camera can be operated and settings exist
				if ((CameraState.isNovatek() == true ? CameraState.canStartPhoto(true) : CameraState.canOperateNoCheck(true)) == true
						&& (CameraState.isAmbarella() == false || CameraState.canDownload(true) == true)) { // Camera is ready to open the folder
					FileFragment.show(true, fragment.activity.getString(StringResources.title_camera_folder), true);
				}
			} else fragment.postUpdate(fragment.activity.getString(StringResources.msg_no_files)); // Show the no files message
		}
	}
}
