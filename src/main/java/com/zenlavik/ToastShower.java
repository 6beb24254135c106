/*
 * Runnable that shows its message as a short toast through ToastHelper, only while the fragment is
 * still added.
 */
package com.zenlavik;

import android.widget.Toast;
import com.zenlavik.widget.ToastHelper;

class ToastShower implements Runnable
{
  final LiveFragment owner;
  final String message;

  ToastShower(LiveFragment fragment, String message)
  {
    this.owner = fragment;
    this.message = message;
  }

  public void run()
  {
    if(this.owner.isAdded())
      ToastHelper.makeToast(this.owner.activity, this.message, Toast.LENGTH_SHORT).show();
  }
}
