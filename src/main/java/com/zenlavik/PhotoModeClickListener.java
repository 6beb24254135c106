/*
 * Click handler that switches the camera to photo mode on a new thread. It proceeds only when the
 * camera can operate, a mode is known, that mode is not already photo and canStartPhoto allows it.
 * With no camera it shows a not-connected toast.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

class PhotoModeClickListener implements View.OnClickListener
{
  final LiveFragment owner;

  PhotoModeClickListener(LiveFragment fragment)
  {
    this.owner = fragment;
  }

  public void onClick(View view)
  {
    if(CameraState.canOperateWithToast(false))
    {
      if(AppState.cameraMode == null || AppState.cameraMode.equals("photo") || !CameraState.canStartPhoto(true))
        return;
      new Thread(new PhotoModeTask(this)).start();
    }
    else
    {
      owner.showToast(owner.activity.getString(StringResources.msg_camera_no_connect));
    }
  }
}
