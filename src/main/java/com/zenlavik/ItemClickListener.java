/*
 * Handles taps on list file rows. In select mode it flips the entry's selected flag, updates the
 * row's marker and background in place, adds or removes the entry in selectedList, and reports
 * selectedCount and the list size to selectionListener if set. Outside select mode it opens the
 * entry in PreviewFragment, for camera files only when CameraState.canDownload(true) returns true.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.camera.CameraState;

class ItemClickListener implements View.OnClickListener {
	final FileRowAdapter adapter;
	final FileEntry file;
	final FileRowHolder holder;

	ItemClickListener(FileRowAdapter adapter, FileEntry file,
			FileRowHolder holder) {
		this.adapter = adapter;
		this.file = file;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (FileFragment.isSelectModeActive()) {
			// The row is updated directly through the holder, so the change shows without the
			// adapter rebinding it.
			file.selected = !file.selected;
			holder.downloadIcon.setImageResource(DrawableRes.file_select);
			holder.downloadIcon
					.setVisibility(file.selected ? View.VISIBLE : View.INVISIBLE);
			holder.layout.setBackgroundResource(file.selected ? ColorRes.file_list_item_bg_selected
					: ColorRes.file_list_item_bg);
			if (file.selected) {
				adapter.fragment.selectedList.add(file);
			} else {
				adapter.fragment.selectedList.remove(file);
			}

			if (adapter.fragment.selectionListener != null) {
				adapter.fragment.selectionListener.onPositionChanged(adapter.fragment.selectedCount,
						adapter.fragment.selectedList.size());
			}
		} else {
			
			if (adapter.fragment.isCamera) {
				if (CameraState.canDownload(true)) {
					// handle single play here
					PreviewFragment.show(true, adapter.fragment.isCamera, adapter.fragment.fileType, file);
				}
			} else {
				PreviewFragment.show(true, adapter.fragment.isCamera, adapter.fragment.fileType, file);
			}
		}
	}
}
