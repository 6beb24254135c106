/*
 * Worker-thread task that resets the camera API, then posts ResetConnectionUiRunnable, so the UI
 * follow-up runs only after the reset returns.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class ResetConnectionTask implements Runnable
{
  final MainActivity activity;

  ResetConnectionTask(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void run()
  {
    CameraApi.reset();
    this.activity.runOnUiThread(new ResetConnectionUiRunnable(this));
  }
}
