/*
 * UI-thread follow-up to a Wi-Fi reset. A visible download-mode preview or camera-folder list
 * returns to the live fragment. Any other visible file list is refreshed instead.
 */
package com.zenlavik;

class WifiStateUiRunnable implements Runnable
{
  final WifiRecoveryTask owner;

  WifiStateUiRunnable(WifiRecoveryTask task)
  {
    this.owner = task;
  }

  public void run()
  {
    if(PreviewFragment.isPreviewVisible() && PreviewFragment.isDownloadMode())
      LiveFragment.getOrAdd(false);
    else if(FileFragment.isFragmentVisible())
      if(FileFragment.isCameraFolder())
        LiveFragment.getOrAdd(false);
      else
        FileFragment.postRefresh();
  }
}
