/*
 * Receiver that responds to the file-info broadcast by showing the latest file's cached thumbnail.
 * With no latest file or an undecodable cache file, it hides the thumbnail view.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.camera.AppState;

class ThumbnailReceiver extends BroadcastReceiver
{
  final LiveFragment owner;

  ThumbnailReceiver(LiveFragment fragment)
  {
    this.owner = fragment;
  }

  public void onReceive(Context context, Intent intent)
  {
    // Other actions leave the thumbnail untouched.
    if(!intent.getAction().equals("BROADCAST_FLASH_FILE_INFO"))
      return;
    if(AppState.latestFile != null)
    {
      Bitmap bitmap = BitmapFactory.decodeFile(AppState.latestFile.getCacheFile().getAbsolutePath());
      // decodeFile returns null when the file cannot be decoded, which falls through to hiding the
      // view.
      if(bitmap != null)
      {
        this.owner.imgThumb.setImageBitmap(bitmap);
        this.owner.imgThumb.setVisibility(View.VISIBLE);
        return;
      }
    }
    this.owner.imgThumb.setVisibility(View.INVISIBLE);
  }
}
