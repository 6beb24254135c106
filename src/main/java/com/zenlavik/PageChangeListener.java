/*
 * Passes the newly selected pager index to the fragment's selectItem; the scroll-state and offset
 * callbacks do nothing.
 */
package com.zenlavik;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PreviewFragment fragment;

    PageChangeListener(PreviewFragment previewFragment) {
        fragment = previewFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    // selects the item of the newly shown page
    @Override
    public void onPageSelected(int position) {
        fragment.selectItem(position);
    }
}
