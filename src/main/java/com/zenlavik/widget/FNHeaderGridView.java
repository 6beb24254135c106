package com.zenlavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Grid view with header views above its items.<br>
 * Each header is wrapped in a HeaderPaddingLayout and takes a whole row, so
 * the adapter positions are shifted by getNumColumns() per header.
 */
public class FNHeaderGridView extends GridView {
    ArrayList<HeaderPaddingLayout> headers = new ArrayList<HeaderPaddingLayout>();
    int columns; // set by GridView's constructor through setNumColumns

    public FNHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        HeaderPaddingLayout header = new HeaderPaddingLayout(this, getContext());
        header.addView(view);
        headers.add(header);
    }

    @Override
    public void setNumColumns(int numColumns) {
        columns = numColumns;
        super.setNumColumns(numColumns);
        if (getAdapter() != null) {
            ((HeaderGridAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new HeaderGridAdapter(this, adapter));
    }
}
