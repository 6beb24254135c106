/*
 * Keeps the three file tabs in step with the pager when a tab is picked. It swaps in the
 * highlighted icon for the picked tab and plain icons for the others, sets the two dividers,
 * records the tab and moves the pager to it.
 */
package com.zenlavik;

import android.view.View;

class FileTabSelectListener implements com.zenlavik.widget.TabSelectListener {
	final FileFragment fragment;

	FileTabSelectListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSelect(View v, int position) {
		// A divider is hidden when either tab next to it is picked. The left one sits between tabs
		// 0 and 1 and the right one between tabs 1 and 2, so picking tab 1 hides both.
		if (position == 0) { // All files tab is selected
			fragment.tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all_selected);
			fragment.tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video);
			fragment.tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo);
			fragment.leftDivider.setVisibility(View.INVISIBLE);
			fragment.rightDivider.setVisibility(View.VISIBLE);
		} else if (position == 1) { // Video tab is selected
			fragment.tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all);
			fragment.tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video_selected);
			fragment.tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo);
			fragment.leftDivider.setVisibility(View.INVISIBLE);
			fragment.rightDivider.setVisibility(View.INVISIBLE);
		} else if (position == 2) { // Photo tab is selected
			fragment.tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all);
			fragment.tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video);
			fragment.tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo_selected);
			fragment.leftDivider.setVisibility(View.VISIBLE);
			fragment.rightDivider.setVisibility(View.INVISIBLE);
		} else { // Any other tab is selected
			fragment.tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all);
			fragment.tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video);
			fragment.tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo);
			fragment.leftDivider.setVisibility(View.VISIBLE);
			fragment.rightDivider.setVisibility(View.VISIBLE);
		}

		// The select, delete and download listeners read currentTab to choose which page's
		// selection to act on.
		fragment.currentTab = position;
		fragment.viewPager.setCurrentItem(position);
	}
}
