/*
 * Worker-thread task that loads the camera's recording time into the fragment, clamped to zero or
 * more. It then zeroes the elapsed counter and restarts the handler's message-0 loop.
 */
package com.zenlavik;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

import java.util.HashMap;

class CounterInitializer implements Runnable
// Initializes recording/elapsed state and restarts the update message
{
  final LiveMessageHandler owner;

  CounterInitializer(LiveMessageHandler handler)
  {
    this.owner = handler;
  }

  public void run()
  {
    HashMap info = CameraApi.getRecordingTime();
    // video_free is fetched only when a value is already known; its result is not used here.
    if(AppState.videoFree != null)
    {
      CameraApi.fetchSetting("video_free");
    }

    if(info.get("error").equals(0))
      this.owner.fragment.recordingSeconds = ((Integer)info.get("param")).intValue();
    else
      this.owner.fragment.recordingSeconds = -1;
    // A failed read stores -1, which the clamp turns into 0; a param of 75 stays 75.
    int clamped;
    if(this.owner.fragment.recordingSeconds < 0)
      clamped = 0;
    else
      clamped = this.owner.fragment.recordingSeconds;
    this.owner.fragment.recordingSeconds = clamped;
    this.owner.fragment.elapsedSeconds = 0;
    // Clearing pending message 0 before sending one leaves exactly one message 0 queued.
    this.owner.removeMessages(0);
    this.owner.sendEmptyMessage(0);
  }
}
