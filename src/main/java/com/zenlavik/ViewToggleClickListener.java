/*
 * Flips the view mode between list (0) and grid (1) through the static FileFragment.setViewMode;
 * any other mode value is left unchanged.
 */
package com.zenlavik;

import android.view.View;

class ViewToggleClickListener implements View.OnClickListener {
	final FileFragment fragment;

	ViewToggleClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.viewMode == 0) FileFragment.setViewMode(1);
		else if (fragment.viewMode == 1) FileFragment.setViewMode(0);
	}
}
