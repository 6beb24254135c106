/*
 * UI-thread half of ConnectionCheckTask. When the check dialog is still showing, it moves that
 * dialog to the connected or disconnected state. When neither that dialog nor the activity's
 * switch dialog is showing, it drops the camera connection instead.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class ConnectionResultRunnable implements Runnable
{
  final ConnectionCheckTask owner;
  final boolean connected;

  ConnectionResultRunnable(ConnectionCheckTask task, boolean isConnected)
  {
    owner = task;
    connected = isConnected;
  }

  public void run()
  {
    if(owner.dialog.isViewShown())
    {
      if(connected)
      {
        owner.activity.showConnected(owner.dialog, owner.text);
      }
      else
      {
        owner.activity.showDisconnected(owner.dialog, owner.text);
      }
    }
    else if(owner.activity.switchDialog == null || !owner.activity.switchDialog.isViewShown())
    {
      CameraApi.disconnect(false);
    }
  }
}
