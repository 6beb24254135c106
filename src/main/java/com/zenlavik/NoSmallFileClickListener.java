/*
 * On click, shows the no-small-file message as a short toast, reaching the activity through the
 * adapter's fragment.
 */
package com.zenlavik;

import android.view.View;
import android.widget.Toast;

import com.zenlavik.widget.ToastHelper;

class NoSmallFileClickListener implements View.OnClickListener {

	MediaPagerAdapter host;

	NoSmallFileClickListener(MediaPagerAdapter adapter) {
		host = adapter;
	}

	@Override
	public void onClick(View view) {
		ToastHelper.makeToast(host.fragment.activity, host.fragment.activity.getString(StringResources.msg_no_small_file), Toast.LENGTH_SHORT).show();
	}
}
