/*
 * Activity message handler that ignores every message once the activity is finishing. Message 0
 * adds a cancel button to the switch dialog, but only while that dialog is showing; other codes
 * are ignored.
 */
package com.zenlavik;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler
{
  final MainActivity activity;

  MainMessageHandler(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void handleMessage(Message message)
  {
    if(this.activity.isFinishing())
      return;
    switch (message.what)
    {
      case 0:
      {
        if(this.activity.switchDialog == null || !this.activity.switchDialog.isViewShown())
          break;
        this.activity.switchDialog.setNegativeButton(this.activity.getString(StringResources.btn_cancel), new CancelButtonListener(this), true);
      }
    }
  }
}
