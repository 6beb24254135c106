/*
 * Callback for a selected tab, given its view and position.
 */
package com.zenlavik.widget;

import android.view.View;

public interface TabSelectListener {
    void onSelect(View view, int position);
}
