/*
 * UI-thread follow-up to a connection reset that first shows the live fragment. If the switch
 * dialog is showing mid Wi-Fi switch, it moves that dialog to configuring; otherwise it starts a
 * camera switch.
 */
package com.zenlavik;

class ResetConnectionUiRunnable implements Runnable
{
  final ResetConnectionTask owner;

  ResetConnectionUiRunnable(ResetConnectionTask task)
  {
    this.owner = task;
  }

  public void run()
  {
    LiveFragment.getOrAdd(true);
    if(this.owner.activity.switchDialog != null && this.owner.activity.switchDialog.isViewShown() && this.owner.activity.subtitleText != null && this.owner.activity.subtitleText.getText().equals(this.owner.activity.getString(StringResources.msg_wifi_switching)))
    {
      this.owner.activity.showConfiguring(this.owner.activity.switchDialog, null);
    }
    else {
      this.owner.activity.switchCamera(null, false);
    }
  }
}
