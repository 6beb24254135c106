/*
 * Handles the download button. For camera files it asks for confirmation and leaves the transfer
 * to DownloadConfirmListener; for phone files it shares the selection at once and leaves select
 * mode.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.DialogBuilder;

class DownloadClickListener implements View.OnClickListener {
	final FileFragment fragment;
	
	DownloadClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	 public void onClick(View v) {
		// Only camera files need a confirmed transfer; phone files are already local and are
		// shared directly.
		if (fragment.isCamera == true) { // The camera's files are shown
			new DialogBuilder(fragment.activity).setMessageText(fragment.activity.getString(StringResources.msg_file_download))
					.setNegativeButton(fragment.activity.getString(StringResources.btn_cancel), null, true)
					.setPositiveButton(fragment.activity.getString(StringResources.btn_download),
							new DownloadConfirmListener(this), true).show();
		} else { // The phone's files are shown
			// Passing false shares only the visible selected entries, without their hidden
			// prefixed partners.
			fragment.loader.shareFiles(fragment.activity, fragment.pageFragments.get(fragment.currentTab).getSelectedFiles(false));
			FileFragment.setSelectMode(false);
		}
	}
}
