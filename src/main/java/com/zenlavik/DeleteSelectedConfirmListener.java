/*
 * Runs when deletion is confirmed. It deletes the current tab's selection and then leaves select
 * mode.
 */
package com.zenlavik;

import com.zenlavik.widget.ChoiceListener;
import com.zenlavik.widget.DialogBuilder;

class DeleteSelectedConfirmListener implements ChoiceListener {
	final DeleteSelectedClickListener owner;

	DeleteSelectedConfirmListener(DeleteSelectedClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onChoose(DialogBuilder dialog, int which) {
		// Passing true makes getSelectedFiles insert each selected file's hidden prefixed partner
		// right after it, so both are deleted.
		owner.fragment.loader.deleteFiles(owner.fragment.activity, owner.fragment.pageFragments.get(owner.fragment.currentTab).getSelectedFiles(true));
		FileFragment.setSelectMode(false); // Select mode is disabled on confirm delete button click
	}
}
