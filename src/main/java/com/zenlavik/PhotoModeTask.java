/*
 * Worker-thread task that puts the camera into photo mode, then refreshes the live view and
 * reloads the side menus whether or not the change succeeded.
 */
package com.zenlavik;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.CameraState;

import java.util.HashMap;

class PhotoModeTask implements Runnable
{
  final PhotoModeClickListener owner;

  PhotoModeTask(PhotoModeClickListener listener)
  {
    this.owner = listener;
  }

  public void run()
  {
    // In the first branch only the local mode changes and no camera call is made; in the other,
    // playback stops before the mode parameter is sent.
    if(CameraState.isAmbarella())
    {
      AppState.cameraMode = "photo";
    }
    else
    {
      LiveFragment.stopPlayback(true, true);

      HashMap param = CameraApi.setParam("mode", "photo");

      if(!param.get("error").equals(0))
        this.owner.owner.showToast(this.owner.owner.activity.getString(StringResources.msg_setting_fail));
    }

    LiveFragment.refreshLiveFragment();
    SideMenuFragment.reloadMenus(true);
  }
}
