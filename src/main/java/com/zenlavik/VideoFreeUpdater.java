/*
 * Worker-thread step that fetches the camera's free video seconds, zeroes the elapsed counter and
 * posts the text update; an error or a missing param changes nothing.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

import java.util.HashMap;

class VideoFreeUpdater implements Runnable
{
  final LiveMessageHandler owner;

  VideoFreeUpdater(LiveMessageHandler handler)
  {
    this.owner = handler;
  }

  public void run()
  {
    HashMap result = CameraApi.fetchSetting("video_free");
    if(!result.get("error").equals(0) || !result.containsKey("param"))
      return;
    // param must be a decimal string; a non-numeric value makes parseInt throw
    // NumberFormatException.
    int freeSeconds = Integer.parseInt((String)result.get("param"));
    this.owner.fragment.elapsedSeconds = 0;
    this.owner.fragment.runOnUiThread(new FreeSpaceTextUpdater(this, freeSeconds));
  }
}
