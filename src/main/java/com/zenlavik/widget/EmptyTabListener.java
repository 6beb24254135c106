/*
 * Tab listener that ignores every selection; it only keeps the FNTabLayout it was created for.
 */
package com.zenlavik.widget;

import android.view.View;

class EmptyTabListener implements TabSelectListener {
    final FNTabLayout layout;

    EmptyTabListener(FNTabLayout tabLayout) {
        this.layout = tabLayout;
    }

    @Override
    public void onSelect(View view, int position) {
    }
}
