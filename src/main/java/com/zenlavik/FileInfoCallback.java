/*
 * File-list callback that confirms the latest captured file still appears in a freshly loaded list
 * before opening it in the preview. A file under the app storage path opens as local. A file under
 * the camera root opens as a camera file, but only while the camera can operate. A missing file
 * clears the latest-file reference and shows the live fragment again.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.cache.FileListCallback;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;
import com.zenlavik.widget.ToastHelper;

import java.util.ArrayList;

class FileInfoCallback implements FileListCallback
// Callback that verifies the thumbnail file exists before opening preview
{
  final LiveFragment owner;

  FileInfoCallback(LiveFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public void onListLoadedWithStatus(boolean success, String message, ArrayList files)
  {
    if(success)
    {
      boolean found = false;
      // Matching is by exact path string; AppState.latestFile must be set before this runs, since
      // its path is read for each entry.
      for(int i = 0; i < files.size(); i++)
      {
        if(((FileEntry)files.get(i)).path.equals(AppState.latestFile.path))
        {
          found = true;
          break;
        }
      }
      if(found)
      {
        // The local-storage test comes first, so a path that matches both storage and the camera
        // root opens as local.
        if(AppState.latestFile.path.contains(MyApplication.getStoragePath()))
          PreviewFragment.show(true, false, 0, AppState.latestFile);
        else if (CameraState.canOperateWithToast(false) && AppState.cameraRootPath != null && AppState.latestFile.path.contains(AppState.cameraRootPath))
          PreviewFragment.show(true, true, 0, AppState.latestFile);
        else
          ToastHelper.makeToast(owner.activity, owner.activity.getString(StringResources.msg_known_error), Toast.LENGTH_SHORT).show();
      }
      else
      {
        AppState.latestFile = null;
        ToastHelper.makeToast(owner.activity, owner.activity.getString(StringResources.msg_file_not_found), Toast.LENGTH_SHORT).show();
        LiveFragment.getOrAdd(true);
      }
    }
    else
    {
      ToastHelper.makeToast(owner.activity, owner.activity.getString(StringResources.msg_known_error), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Only the status variant is handled; this plain callback does nothing.
   */
  @Override
  public void onListLoaded(ArrayList files)
  {
  }
}
