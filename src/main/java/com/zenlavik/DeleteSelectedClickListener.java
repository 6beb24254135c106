/*
 * Asks the user to confirm deleting the files selected on the fragment's current tab. Cancel just
 * closes the dialog, while the delete button passes control to DeleteSelectedConfirmListener.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.DialogBuilder;

class DeleteSelectedClickListener implements View.OnClickListener {
	final FileFragment fragment;

	DeleteSelectedClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	 public void onClick(View v) {
		// The confirm listener keeps this object as its owner, so it reaches the fragment through
		// it.
		new DialogBuilder(fragment.activity).setMessageText(fragment.activity.getString(StringResources.msg_file_delete))
				.setNegativeButton(fragment.activity.getString(StringResources.btn_cancel), null, true)
				.setPositiveButton(fragment.activity.getString(StringResources.btn_delete),
						new DeleteSelectedConfirmListener(this), true).show();
	}
}
