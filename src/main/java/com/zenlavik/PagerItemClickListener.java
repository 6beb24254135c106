/*
 * Moves the preview fragment's ViewPager to the item clicked in an adapter view, using the clicked
 * position directly as the page index.
 */
package com.zenlavik;

import android.view.View;
import android.widget.AdapterView;

class PagerItemClickListener implements AdapterView.OnItemClickListener {

	PreviewFragment host;

	PagerItemClickListener(PreviewFragment fragment) {
		host = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long l) {
		host.viewPager.setCurrentItem(position);
	}
}
