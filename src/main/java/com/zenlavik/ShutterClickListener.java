/*
 * Shutter click handler for an operable camera that passes its checks: a removed SD card shows a
 * toast, otherwise CaptureTask runs on a new thread. Without a camera it shows a not-connected
 * toast.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

class ShutterClickListener implements View.OnClickListener
{
  final LiveFragment owner;

  ShutterClickListener(LiveFragment fragment)
  {
    this.owner = fragment;
  }

  public void onClick(View view)
  {
    if(CameraState.canOperateWithToast(false))
    {
      if(!CameraState.canOperateNoCheck(true))
        return;
      if(AppState.sdCardStatus != null && AppState.sdCardStatus.equals("removed"))
        owner.showToast(owner.activity.getString(StringResources.msg_no_sdcard));
      else
        new Thread(new CaptureTask(this)).start();
    }
    else
    {
      owner.showToast(owner.activity.getString(StringResources.msg_camera_no_connect));
    }
  }
}
