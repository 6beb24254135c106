/*
 * Turns on select mode from a long press on a list file row, marks the entry selected, shows its
 * marker and highlight, adds it to selectedList and notifies selectionListener if one is set.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class ItemLongClickListener implements View.OnLongClickListener {
	final FileRowAdapter adapter;
	final FileEntry file;
	final FileRowHolder holder;

	ItemLongClickListener(FileRowAdapter adapter, FileEntry file,
			FileRowHolder holder) {
		this.adapter = adapter;
		this.file = file;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		final FileListFragment fragment = adapter.fragment;
		FileFragment.setSelectMode(true);

		file.selected = true;
		holder.downloadIcon.setImageResource(DrawableRes.file_select);
		holder.downloadIcon.setVisibility(View.VISIBLE);
		holder.layout
				.setBackgroundResource(ColorRes.file_list_item_bg_selected);
		fragment.selectedList.add(file);

		if (fragment.selectionListener != null)
			fragment.selectionListener.onPositionChanged(fragment.selectedCount,
					fragment.selectedList.size());

		// Returning false reports the long press as not consumed.
		return false;
	}
}
