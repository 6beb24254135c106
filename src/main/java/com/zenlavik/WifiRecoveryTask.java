/*
 * Worker-thread task, started when Wi-Fi leaves the enabled state, that resets the camera API and
 * then posts WifiStateUiRunnable to the UI thread.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

class WifiRecoveryTask implements Runnable
{
  final NetworkStateReceiver owner;

  WifiRecoveryTask(NetworkStateReceiver receiver)
  {
    this.owner = receiver;
  }

  public void run()
  {
    CameraApi.reset();
    this.owner.activity.runOnUiThread(new WifiStateUiRunnable(this));
  }
}
