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
            if (AppState.lastSnapshot != null) {
                String path = AppState.lastSnapshot.path.substring(0, AppState.lastSnapshot.path.lastIndexOf("/") + 1);
                if (AppState.lastSnapshot.path.contains(MyApplication.getStoragePath())) {
                    this.fragment.mediaManager.openFolder(this.fragment.activity, path, false, true);
                } else if (CameraState.canOperateWithToast(false) && AppState.externalPath != null && AppState.lastSnapshot.path.contains(AppState.externalPath)) {
                    this.fragment.mediaManager.openFolder(this.fragment.activity, path, true, true);
                }
            }
        }
    }
}
