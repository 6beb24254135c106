/*
 * Worker-thread task behind the shutter button. In video mode it starts or stops recording; in
 * non-burst photo mode it takes a photo or stops a capture. Results reach the fragment's handler
 * as message codes 1 to 3, or show as toasts. The live view is stopped before each camera call and
 * refreshed after it.
 */
package com.zenlavik;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.CameraState;

import java.util.HashMap;

class CaptureTask implements Runnable
{
  final ShutterClickListener owner;

  CaptureTask(ShutterClickListener listener)
  {
    this.owner = listener;
  }

  public void run()
  {
    // Any other mode does nothing, including burst photo and a null mode.
    if(AppState.cameraMode != null && AppState.cameraMode.equals("video"))
    {
      LiveFragment.stopAndRefresh();
      // A status other than "record" starts recording; a status of "record" or null goes to the
      // stop branch.
      if (AppState.cameraStatus != null && !AppState.cameraStatus.equals("record"))
      {
        // startingRecord stays true while the blocking camera call runs and is cleared after it,
        // whatever the result.
        this.owner.owner.startingRecord = true;
        this.owner.owner.postDelayedAction(500L);
        Object error = CameraApi.startRecording().get("error");
        // Error 0 sends message 1, -9 shows the no-space toast, and any other code shows the
        // generic error toast.
        if (error.equals(0))
          this.owner.owner.handler.sendEmptyMessage(1);
        else if (error.equals(-9))
          this.owner.owner.showToast(this.owner.owner.activity.getString(StringResources.msg_no_more_space));
        else
          this.owner.owner.showToast(this.owner.owner.activity.getString(StringResources.msg_known_error));
        this.owner.owner.startingRecord = false;
      }
      else
      {
        this.owner.owner.startingRecord = true;
        this.owner.owner.postDelayedAction(500L);
        HashMap status = CameraApi.stopRecording();
        if(status.get("error").equals(0))
          this.owner.owner.handler.sendEmptyMessage(2);
        else
          this.owner.owner.showToast(this.owner.owner.activity.getString(StringResources.msg_known_error));
        this.owner.owner.startingRecord = false;
      }
      LiveFragment.refreshLiveFragment();
    }
    else if(AppState.cameraMode != null && AppState.cameraMode.equals("photo") && !CameraState.isBurstMode())
    {
      LiveFragment.stopAndRefresh();
      // A status other than "capture" takes a photo; "capture" or null stops the current capture.
      if (AppState.cameraStatus != null && !AppState.cameraStatus.equals("capture"))
      {
        Object error = CameraApi.capturePhoto().get("error");
        if (error.equals(0))
        {
          // Burst mode is checked again after the capture: message 3 is sent when it is still off,
          // and message 1 otherwise.
          if (!CameraState.isBurstMode())
            this.owner.owner.handler.sendEmptyMessage(3);
          else
            this.owner.owner.handler.sendEmptyMessage(1);
        }
        else if (error.equals(-9))
          this.owner.owner.showToast(this.owner.owner.activity.getString(StringResources.msg_no_more_space));
        else
          this.owner.owner.showToast(this.owner.owner.activity.getString(StringResources.msg_known_error));
      }
      else
      {
        HashMap status = CameraApi.stopCapture();
        if (status.get("error").equals(0))
          this.owner.owner.handler.sendEmptyMessage(2);
        else
          this.owner.owner.showToast(this.owner.owner.activity.getString(StringResources.msg_known_error));
      }
      LiveFragment.refreshLiveFragment();
    }
  }
}
