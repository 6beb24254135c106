/*
 * Dialog choice listener, attached as the switch dialog's cancel button, that returns the side
 * menu to item 0 whichever button index is chosen.
 */
package com.zenlavik;

import com.zenlavik.widget.ChoiceListener;
import com.zenlavik.widget.DialogBuilder;

class CancelButtonListener implements ChoiceListener
{
  final MainMessageHandler owner;

  CancelButtonListener(MainMessageHandler handler)
  {
    this.owner = handler;
  }

  @Override
  public void onChoose(DialogBuilder dialog, int which)
  {
    SideMenuFragment.selectMenuItem(0);
  }
}
