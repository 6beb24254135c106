package com.zenlavik;

import android.support.v4.h.dq;

class PageChangeListener implements dq {

    final PreviewFragment fragment;

    PageChangeListener(PreviewFragment paramPreviewFragment) {
        fragment = paramPreviewFragment;
    }

    @Override
    public void b(int paramInt) {
    }

    @Override
    public void a(int paramInt1, float paramFloat, int paramInt2) {
    }

    // selects the item of the newly shown page
    @Override
    public void a(int paramInt) {
        fragment.selectItem(paramInt);
    }
}
