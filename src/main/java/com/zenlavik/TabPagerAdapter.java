/*
 * Pages through the fragment's pageFragments list in order, with one page for each entry.
 */
package com.zenlavik;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {
	final FileFragment fragment;

	TabPagerAdapter(FileFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE marks every page as changed, so each notifyDataSetChanged makes
		// the pager rebuild all pages rather than keep the old ones.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return fragment.pageFragments.get(position);
	}

	@Override
	public int getCount() {
		return fragment.pageFragments.size();
	}
}
