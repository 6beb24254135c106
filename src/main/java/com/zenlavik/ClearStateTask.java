/*
 * Runnable that only resets the camera API state, on whatever thread runs it.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class ClearStateTask implements Runnable
{
  final MainActivity activity;

  ClearStateTask(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void run()
  {
    CameraApi.reset();
  }
}
