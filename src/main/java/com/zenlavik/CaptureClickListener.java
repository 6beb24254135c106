/*
 * Handles capture clicks: if CameraState.canOperateNoCheck(true) allows it, a SnapshotSaver runs
 * on a new thread; otherwise the owning LiveFragment shows a camera-busy toast.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.CameraState;

class CaptureClickListener implements View.OnClickListener {
    final LiveFragment owner;

    CaptureClickListener(LiveFragment livefragment) {
        owner = livefragment;
    }

    @Override
    public void onClick(View view) {
        if(CameraState.canOperateNoCheck(true))
            (new Thread(new SnapshotSaver(this))).start();
        else
            owner.showToast(owner.activity.getString(StringResources.msg_camera_busy));
    }
}
