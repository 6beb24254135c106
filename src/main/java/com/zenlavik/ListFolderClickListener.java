/*
 * Opens a list folder row's path through the fragment's fileManager, ignoring taps while select
 * mode is active.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class ListFolderClickListener implements View.OnClickListener {
	final FileRowAdapter adapter;
	final FileEntry file;

	ListFolderClickListener(FileRowAdapter adapter, FileEntry file) {
		this.adapter = adapter;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		if (FileFragment.isSelectModeActive())
			return;
		adapter.fragment.fileManager.navigateTo(adapter.fragment.activity, file.path, adapter.fragment.isCamera, false);
	}
}
