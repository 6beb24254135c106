/*
 * Reports the result of loading a file list for a FileFragment and updates its action bar. A
 * failed load shows an error toast. An empty result shows a "no files" toast only when the loaded
 * path is the root of the current source, meaning the camera root or local storage.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.cache.FileListCallback;
import com.zenlavik.camera.AppState;
import com.zenlavik.widget.ToastHelper;

import java.util.ArrayList;

class FileListResultCallback implements FileListCallback {

	FileFragment fragment;

	FileListResultCallback(FileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onListLoaded(ArrayList list) {

	}

	@Override
	public void onListLoadedWithStatus(boolean success, String path, ArrayList files) {
		if (!success) {
			ToastHelper.makeToast(fragment.activity, fragment.activity.getString(StringResources.msg_known_error), Toast.LENGTH_SHORT).show();
		} else if (files == null || files.size() == 0) {
			// The root check limits the empty-list notice to the top folder. A null camera root
			// skips the camera comparison instead of calling equals on null.
			if ((fragment.isCamera && AppState.cameraRootPath != null && AppState.cameraRootPath.equals(path)) || (!fragment.isCamera && MyApplication.getStoragePath().equals(path))) {
				ToastHelper.makeToast(fragment.activity, fragment.activity.getString(StringResources.msg_no_files), Toast.LENGTH_SHORT).show();
			}
		}
		// This runs whatever the outcome, so the action bar shows the fragment's path and the
		// loaded path even after a failed load.
		fragment.actionBar.setTexts(fragment.path, path);
	}
}
