/*
 * Click handler that tries closing the drawer, then preview back, then file-list back, stopping at
 * the first that returns true.
 */
package com.zenlavik;

import android.view.View;

class SideMenuClickListener implements View.OnClickListener
{
  final MainActivity activity;

  SideMenuClickListener(MainActivity mainActivity)
  {
    activity = mainActivity;
  }

  public void onClick(View view)
  {
    if(!SideMenuFragment.closeDrawerIfOpen(activity) && !PreviewFragment.handleBack(activity))
      FileFragment.handleBack(activity);
  }
}
