package com.zenlavik;

import android.view.View;

/**
 * Selects everything on the current tab while fewer than fileCount files are selected; otherwise
 * deselects all.
 */
class SelectAllClickListener implements View.OnClickListener {
	final FileFragment fragment;
	
	SelectAllClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	 public void onClick(View v) {
		if (fragment.selectedCount < fragment.fileCount) { // Not all files are selected, so select all
			fragment.pageFragments.get(fragment.currentTab).selectAll(true);
		} else fragment.pageFragments.get(fragment.currentTab).selectAll(false); // All files are selected, so deselect all
	}
}
