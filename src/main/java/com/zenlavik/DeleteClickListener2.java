package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.DialogBuilder;

class DeleteClickListener2 implements View.OnClickListener {
	final FileFragment fragment;

	DeleteClickListener2(FileFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	 public void onClick(View v) {
		new DialogBuilder(fragment.activity).setMessageText(fragment.activity.getString(StringResources.msg_file_delete))
				.setNegativeButton(fragment.activity.getString(StringResources.btn_cancel), null, true)
				.setPositiveButton(fragment.activity.getString(StringResources.btn_delete),
						new DeleteConfirmListener2(this), true).show();
	}
}
