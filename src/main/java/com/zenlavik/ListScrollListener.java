/*
 * Watches one FileListFragment page, hiding or showing FileFragment's tab bar by scroll direction
 * and pausing thumbnail scanning during flings. Its baseline is kept in the page's
 * lastFirstVisibleItem and lastTopItemPos fields, so each page tracks its own scroll state.
 */
package com.zenlavik;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
  ListScrollListener(FileListFragment fragment) {
     page = fragment;
   }
 
   final FileListFragment page;
 
   // Hides the tab bar when scrolling down and shows it again when scrolling up
   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
   {
     // topItemPos is the pixel top of the first child. It is -1 when there is no child, which
     // makes the next call just record a fresh baseline.
     int topItemPos = -1;
 
     if (page.viewMode == 0) {
       topItemPos = page.listView.getChildAt(0) == null 
    		   ? -1 : page.listView.getChildAt(0).getTop();
     } else if (page.viewMode == 1) {
       topItemPos = page.gridView.getChildAt(0) == null ? -1 : page.gridView.getChildAt(0).getTop();
     } else {
       return;
     }
 
     // With no baseline yet, this call only records one; no tab-bar change happens.
     if ((page.lastFirstVisibleItem == -1) || (page.lastTopItemPos == -1)) {
       page.lastFirstVisibleItem = firstVisibleItem;
       page.lastTopItemPos = topItemPos;
     } else if (firstVisibleItem > page.lastFirstVisibleItem) {
       if ((FileFragment.getCurrentTab() == page.tabIndex) && (firstVisibleItem != 0)) {
         FileFragment.setTabBarVisible(false, true);
       }
       page.lastFirstVisibleItem = firstVisibleItem;
       page.lastTopItemPos = topItemPos;
     } else if (firstVisibleItem < page.lastFirstVisibleItem) {
       if (FileFragment.getCurrentTab() == page.tabIndex) {
         FileFragment.setTabBarVisible(true, true);
       }
       page.lastFirstVisibleItem = firstVisibleItem;
       page.lastTopItemPos = topItemPos;
     } else if (page.lastTopItemPos - topItemPos > 20) {
       if ((FileFragment.getCurrentTab() == page.tabIndex) && (firstVisibleItem != 0)) {
         FileFragment.setTabBarVisible(false, true);
       }
       page.lastFirstVisibleItem = firstVisibleItem;
       page.lastTopItemPos = topItemPos;
     } else if (topItemPos - page.lastTopItemPos > 20) {
       if (FileFragment.getCurrentTab() == page.tabIndex) {
         FileFragment.setTabBarVisible(true, true);
       }
       page.lastFirstVisibleItem = firstVisibleItem;
       page.lastTopItemPos = topItemPos;
     }
   }
 
   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState)
   {
     // A fling stops the scan. Idle restarts it only on the current tab. Touch scrolling leaves it
     // as it is.
     switch (scrollState) {
     case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
       page.stopScan();
       break;
     case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
       if (page.tabIndex == FileFragment.getCurrentTab()) {
         page.startScan();
       }
       break;
     }
   }
 }
