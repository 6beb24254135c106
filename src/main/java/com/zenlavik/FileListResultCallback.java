package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.cache.FileListCallback;
import com.zenlavik.camera.AppState;
import com.zenlavik.widget.ToastHelper;

import java.util.ArrayList;

class FileListResultCallback implements FileListCallback {

	FileFragment activity;

	FileListResultCallback(FileFragment a) {
		activity = a;
	}

	@Override
	public void onListLoaded(ArrayList list) {

	}

	@Override
	public void onListLoadedWithStatus(boolean success, String path, ArrayList files) {
		if (!success) {
			ToastHelper.makeToast(activity.activity, activity.activity.getString(StringResources.msg_known_error), Toast.LENGTH_SHORT).show();
		} else if (files == null || files.size() == 0) {
			if ((activity.isCamera && AppState.cameraRootPath != null && AppState.cameraRootPath.equals(path)) || (!activity.isCamera && MyApplication.getStoragePath().equals(path))) {
				ToastHelper.makeToast(activity.activity, activity.activity.getString(StringResources.msg_no_files), Toast.LENGTH_SHORT).show();
			}
		}
		activity.actionBar.setTexts(activity.path, path);
	}
}
