/*
 * Runs when a camera download is confirmed. It queues the current tab's selection for transfer,
 * then leaves select mode.
 */
package com.zenlavik;

import com.zenlavik.widget.ChoiceListener;
import com.zenlavik.widget.DialogBuilder;

class DownloadConfirmListener implements ChoiceListener {
	final DownloadClickListener owner;

	DownloadConfirmListener(DownloadClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onChoose(DialogBuilder dialog, int which) {
		// Passing false leaves out the hidden prefixed partners, unlike delete.
		owner.fragment.loader.prepareTransfer(owner.fragment.pageFragments.get(owner.fragment.currentTab).getSelectedFiles(false));
		FileFragment.setSelectMode(false);
	}
}
