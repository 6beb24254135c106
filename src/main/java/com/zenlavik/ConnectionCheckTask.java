package com.zenlavik;

import com.zenlavik.camera.CameraApi;
import com.zenlavik.widget.DialogBuilder;

class ConnectionCheckTask implements Runnable
{
  final MainActivity activity;
  // Starts the camera session on a background thread and posts the result to the UI thread
  final DialogBuilder dialog;
  final String text;

  ConnectionCheckTask(MainActivity mainActivity, DialogBuilder dialogBuilder, String text)
  {
    activity = mainActivity;
    dialog = dialogBuilder;
    this.text = text;
  }

  /**
   * The blocking session start runs here; only the result step touches the dialog, on the UI
   * thread.
   */
  public void run()
  {
    boolean connected = CameraApi.startSession();
    activity.runOnUiThread(new ConnectionResultRunnable(this, connected));
  }
}
