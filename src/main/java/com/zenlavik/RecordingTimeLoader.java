/*
 * Worker-thread step that refreshes the recording seconds from the camera, keeping the old value
 * on an error or missing param, then posts the label update to the UI thread.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

import java.util.HashMap;

class RecordingTimeLoader implements Runnable
{
  final LiveMessageHandler owner;

  RecordingTimeLoader(LiveMessageHandler handler)
  {
    this.owner = handler;
  }

  public void run()
  {
    HashMap info = CameraApi.getRecordingTime();
    if (info.get("error").equals(0) && info.containsKey("param"))
    {
      this.owner.fragment.recordingSeconds = ((Integer)info.get("param")).intValue();
    }
    this.owner.fragment.runOnUiThread(new RecordingTimeUpdater(this));
  }
}
