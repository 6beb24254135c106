/*
 * Click handler that switches the camera to video mode on a new thread. It proceeds only when the
 * camera can operate, a mode is known, that mode is not already video and canStartPhoto allows it.
 * With no camera it shows a not-connected toast.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

class VideoModeClickListener implements View.OnClickListener
{
  final LiveFragment owner;
  VideoModeClickListener(LiveFragment fragment)
  {
    owner = fragment;
  }

  public void onClick(View view)
  {
    if(CameraState.canOperateWithToast(false))
    {
      if(AppState.cameraMode == null || AppState.cameraMode.equals("video") || !CameraState.canStartPhoto(true))
        return;
      new Thread(new VideoModeTask(this)).start();
    }
    else
    {
      owner.showToast(owner.activity.getString(StringResources.msg_camera_no_connect));
    }
  }
}
