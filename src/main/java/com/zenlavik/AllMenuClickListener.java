/*
 * Click handler that selects side-menu entry 0 whenever it fires; the clicked view is not
 * consulted.
 */
package com.zenlavik;

import android.view.View;

class AllMenuClickListener implements View.OnClickListener
{
  final LiveFragment owner;

  AllMenuClickListener(LiveFragment fragment)
  {
    owner = fragment;
  }

  public void onClick(View view)
  {
    SideMenuFragment.selectMenuItem(0);
  }
}
