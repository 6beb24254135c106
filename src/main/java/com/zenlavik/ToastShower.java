package com.zenlavik;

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
      ToastHelper.makeToast(this.owner.activity, this.message, 0).show();
  }
}
