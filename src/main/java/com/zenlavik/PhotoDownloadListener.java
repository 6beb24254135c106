/*
 * Forwards a tap on a photo row's download icon to the fragment's fileManager.openFile with that
 * row's entry.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class PhotoDownloadListener implements View.OnClickListener {
	final FileRowAdapter adapter;
	final FileEntry file;

	PhotoDownloadListener(FileRowAdapter adapter, FileEntry file) {
		this.adapter = adapter;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
    	adapter.fragment.fileManager.openFile(file);
	}
}
