/*
 * Click handler that picks where the file browser opens. It uses the camera folder when the camera
 * can operate, has an address and its SD card is not reported removed. Failing that, it uses the
 * phone storage folder if that folder exists; otherwise it shows a no-files toast.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

import java.io.File;

class FolderClickListener implements View.OnClickListener
{
  final LiveFragment owner;

  FolderClickListener(LiveFragment fragment)
  {
    this.owner = fragment;
  }

  public void onClick(View view)
  {
    if(CameraState.canOperateWithToast(false) && AppState.cameraAddress != null && (AppState.sdCardStatus == null || !AppState.sdCardStatus.equals("removed")))
    {
      boolean allowed;
      // Further CameraState checks gate the camera folder; any refusal returns without falling
      // back to the phone folder.
      if(CameraState.isNovatek())
        allowed = CameraState.canStartPhoto(true);
      else
        allowed = CameraState.canOperateNoCheck(true);
      if(!allowed)
        return;
      if(CameraState.isAmbarella() && !CameraState.canDownload(true))
        return;
      // The last argument is true for the camera folder and false for the phone folder.
      FileFragment.show(true, this.owner.activity.getString(StringResources.title_camera_folder), true);
    }
    else if(new File(MyApplication.getStoragePath()).exists())
    {
      FileFragment.show(true, this.owner.activity.getString(StringResources.title_phone_folder), false);
    }
    else
    {
      this.owner.showToast(this.owner.activity.getString(StringResources.msg_no_files));
    }
  }
}
