/*
 * Click handler that selects side-menu item 5 when the camera can operate and item 4 otherwise;
 * that check alone decides the entry.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera.CameraState;

class CameraMenuClickListener implements View.OnClickListener
{
  final LiveFragment owner;

  CameraMenuClickListener(LiveFragment fragment)
  {
    this.owner = fragment;
  }

  public void onClick(View view)
  {
    if(CameraState.canOperateWithToast(false))
      SideMenuFragment.selectMenuItem(5);
    else
      SideMenuFragment.selectMenuItem(4);
  }
}
