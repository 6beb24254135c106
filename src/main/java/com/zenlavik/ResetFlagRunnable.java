/*
 * Runnable that clears the activity's backPressed flag when run.
 */
package com.zenlavik;

class ResetFlagRunnable implements Runnable
{
  final MainActivity activity;

  ResetFlagRunnable(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void run()
  {
    this.activity.backPressed = false;
  }
}
