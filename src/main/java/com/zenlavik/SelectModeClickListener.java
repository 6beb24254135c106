package com.zenlavik;

import android.view.View;

/**
 * Toggles select mode through FileFragment's static setter, so every tab shares the change.
 */
class SelectModeClickListener implements View.OnClickListener {
	final FileFragment fragment;

	SelectModeClickListener(FileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isInSelectMode() == false) FileFragment.setSelectMode(true); // Activate select mode on button click
		else FileFragment.setSelectMode(false); // Disable select mode on button click
	}
}
