/*
 * Click handler that sets the fragment's ready flag true in portrait and toggles it in landscape,
 * then redraws through updateUi.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.view.View;

class OrientationClickListener implements View.OnClickListener
{
  final LiveFragment owner;

  OrientationClickListener(LiveFragment fragment)
  {
    owner = fragment;
  }

  public void onClick(View view)
  {
    if(owner.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      owner.ready = true;
    else
      owner.ready = !owner.ready;
    owner.updateUi();
  }
}
