/*
 * UI-thread step that shows remaining video time as the fetched free seconds minus the elapsed
 * seconds; 600 free with 30 elapsed shows formatTime(570).
 */
package com.zenlavik;

class FreeSpaceTextUpdater implements Runnable
{
  final int freeSeconds;
  final VideoFreeUpdater owner;

  FreeSpaceTextUpdater(VideoFreeUpdater updater, int seconds)
  {
    this.owner = updater;
    this.freeSeconds = seconds;
  }

  public void run()
  {
    if(!this.owner.owner.fragment.isAdded())
      return;
    this.owner.owner.fragment.txtResolutionMsg.setText(this.owner.owner.fragment.formatTime(this.freeSeconds - this.owner.owner.fragment.elapsedSeconds));
  }
}
