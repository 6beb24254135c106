/*
 * Click handler that opens the folder of the latest captured file in the file manager, and ignores
 * the click unless camera-type-specific readiness checks pass. The folder is the path up to and
 * including its last "/", so "/a/b/c.jpg" gives "/a/b/". It opens as a local folder when the path
 * lies in app storage. It opens as a camera folder when the path lies under the camera root and
 * the camera can be operated.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

class ShareClickListener implements View.OnClickListener {
    final LiveFragment fragment;

    ShareClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if ((CameraState.isNovatek() ? CameraState.canStartPhoto(true) : CameraState.canOperateNoCheck(true)) && (!CameraState.isAmbarella() || CameraState.canDownload(true))) {
            if (AppState.latestFile != null) {
                String path = AppState.latestFile.path.substring(0, AppState.latestFile.path.lastIndexOf("/") + 1);
                if (AppState.latestFile.path.contains(MyApplication.getStoragePath())) {
                    this.fragment.fileManager.navigateTo(this.fragment.activity, path, false, true);
                } else if (CameraState.canOperateWithToast(false) && AppState.cameraRootPath != null && AppState.latestFile.path.contains(AppState.cameraRootPath)) {
                    this.fragment.fileManager.navigateTo(this.fragment.activity, path, true, true);
                }
            }
        }
    }
}
