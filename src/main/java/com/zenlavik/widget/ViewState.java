/*
 * Plain holder for a view, its parent, a tag and a selected flag.
 */
package com.zenlavik.widget;

import android.view.View;
import android.view.ViewGroup;

class ViewState {
    public View view;

    public ViewGroup parent;

    public Object tag;

    public boolean selected;
}
