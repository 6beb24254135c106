/*
 * Forwards a tap on a video row's download icon to the fragment's fileManager.openFile with that
 * row's entry.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class VideoDownloadListener implements View.OnClickListener {
	final FileRowAdapter adapter;
	final FileEntry file;

	VideoDownloadListener(FileRowAdapter adapter, FileEntry file) {
		this.adapter = adapter;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
    	adapter.fragment.fileManager.openFile(file);
	}
}
