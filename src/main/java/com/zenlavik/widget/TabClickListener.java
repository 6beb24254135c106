/*
 * Finds which of the layout's first tabCount tabImages was clicked and passes that view and its
 * index to the layout's tabListener. A view not among them is ignored.
 */
package com.zenlavik.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final FNTabLayout layout;

    TabClickListener(FNTabLayout tabLayout) {
        this.layout = tabLayout;
    }

    @Override
    public void onClick(View view) {
        for (int index = 0; index < this.layout.tabCount; ++index) {
            if (view.equals(this.layout.tabImages[index])) {
                this.layout.tabListener.onSelect(view, index);
            }
        }

    }
}
