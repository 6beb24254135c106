package com.zenlavik.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Adapter of FNHeaderGridView: one row per header (the header in its first
 * cell, invisible cells of the header's height after it), then the items of
 * the wrapped adapter.
 */
class HeaderGridAdapter extends BaseAdapter {
    final FNHeaderGridView gridView;
    final ListAdapter adapter;

    HeaderGridAdapter(FNHeaderGridView headerGridView, ListAdapter listAdapter) {
        gridView = headerGridView;
        adapter = listAdapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    private int headerCells() {
        return gridView.headers.size() * gridView.columns;
    }

    @Override
    public int getCount() {
        return headerCells() + adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return position < headerCells() ? null : adapter.getItem(position - headerCells());
    }

    @Override
    public long getItemId(int position) {
        return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position >= headerCells() && adapter.isEnabled(position - headerCells());
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= headerCells()) {
            return adapter.getItemViewType(position - headerCells());
        }
        return position % gridView.columns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= headerCells()) {
            return adapter.getView(position - headerCells(), convertView, parent);
        }
        HeaderPaddingLayout header = gridView.headers.get(position / gridView.columns);
        if (position % gridView.columns == 0) {
            return header;
        }
        if (convertView == null) {
            convertView = new View(parent.getContext());
        }
        convertView.setVisibility(View.INVISIBLE);
        convertView.setMinimumHeight(header.getHeight());
        return convertView;
    }
}
