/*
 * UI-thread step that writes the recording seconds, formatted by formatTime, to the recording
 * label, skipped once the fragment is detached.
 */
package com.zenlavik;

class RecordingTimeUpdater implements Runnable
{
  final RecordingTimeLoader owner;

  RecordingTimeUpdater(RecordingTimeLoader loader)
  {
    this.owner = loader;
  }

  public void run()
  {
    if(this.owner.owner.fragment.isAdded())
      this.owner.owner.fragment.txtRecording.setText(this.owner.owner.fragment.formatTime(this.owner.owner.fragment.recordingSeconds));
  }
}
