/*
 * Page listener for the file browser's three-tab pager. On each selection it records the index and
 * swaps icons, so only the chosen tab shows its selected image. It then sets the two dividers,
 * shows the tab bar and starts a scan on the page's fragment.
 */
package com.zenlavik;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
  final FileFragment owner;

  TabPageChangeListener(FileFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  @Override
  public void onPageSelected(int pos)
  {
    // currentTab is stored first, for any index, including those with no matching tab.
    this.owner.currentTab = pos;
    if (pos == 0)
    {
      this.owner.tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all_selected);
      this.owner.tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video);
      this.owner.tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo);
      // Divider pattern: page 0 shows only the right divider, page 1 shows neither, and page 2
      // shows only the left one.
      this.owner.leftDivider.setVisibility(View.INVISIBLE);
      this.owner.rightDivider.setVisibility(View.VISIBLE);
    }
    else if (pos == 1)
    {
      this.owner.tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all);
      this.owner.tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video_selected);
      this.owner.tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo);
      this.owner.leftDivider.setVisibility(View.INVISIBLE);
      this.owner.rightDivider.setVisibility(View.INVISIBLE);
    }
    else if (pos == 2)
    {
      this.owner.tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all);
      this.owner.tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video);
      this.owner.tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo_selected);
      this.owner.leftDivider.setVisibility(View.VISIBLE);
      this.owner.rightDivider.setVisibility(View.INVISIBLE);
    }
    else
    {
      // Any other index shows all three icons unselected and both dividers.
      this.owner.tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all);
      this.owner.tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video);
      this.owner.tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo);
      this.owner.leftDivider.setVisibility(View.VISIBLE);
      this.owner.rightDivider.setVisibility(View.VISIBLE);
    }

    // The tab selection and bar visibility update on every call, the fallback case included.
    this.owner.tabLayout.selectTab(pos, true);
    this.owner.tabLayout.setBarVisible(true, true);
    // pageFragments must hold an entry at pos; the scan starts only if that page fragment is
    // visible.
    if (this.owner.pageFragments.get(pos).isVisible())
      this.owner.pageFragments.get(pos).startScan();
  }
}
