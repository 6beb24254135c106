package com.zenlavik;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PreviewFragment fragment;

    PageChangeListener(PreviewFragment paramPreviewFragment) {
        fragment = paramPreviewFragment;
    }

    @Override
    public void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    // selects the item of the newly shown page
    @Override
    public void onPageSelected(int paramInt) {
        fragment.selectItem(paramInt);
    }
}
