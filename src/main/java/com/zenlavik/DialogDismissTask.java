/*
 * Runnable that acts only while the given dialog is still showing. It dismisses the dialog and
 * returns the side menu to item 0. When an external DCIM path is set, it also runs the storage
 * check.
 */
package com.zenlavik;

import com.zenlavik.widget.DialogBuilder;

class DialogDismissTask implements Runnable
{
  final MainActivity activity;
  final DialogBuilder dialog;

  DialogDismissTask(MainActivity mainActivity, DialogBuilder dialogBuilder)
  {
    this.activity = mainActivity;
    this.dialog = dialogBuilder;
  }

  public void run()
  {
    if(this.dialog.isViewShown())
    {
      DialogBuilder.dismissDialog();
      SideMenuFragment.selectMenuItem(0);
      if(MyApplication.externalDcimPath != null)
        MyApplication.checkStorage(activity);
    }
  }
}
