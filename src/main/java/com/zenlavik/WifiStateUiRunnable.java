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
      LiveFragment.returnToLive(false);
    else if(FileFragment.isFragmentVisible())
      if(FileFragment.isLocalFile())
        LiveFragment.returnToLive(false);
      else
        FileFragment.postRefresh();
  }
}
