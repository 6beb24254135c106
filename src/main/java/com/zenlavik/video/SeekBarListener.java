/*
 * Turns user drags into seeks and keeps scheduled visibility messages from firing while a drag
 * lasts.
 */
package com.zenlavik.video;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener  {
	final VideoController controller;
	
	SeekBarListener(VideoController controller) {
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Progress counts seconds: 90 becomes 90000 ms, and the label updates at once instead
			// of waiting for the next tick.
			long currentTime = progress * 1000;
			controller.videoView.seekTo(currentTime);
			controller.currentTimeLabel.setText(controller.formatTime(currentTime));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		controller.hideHandler.removeMessages(0);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		controller.scheduleVisibility(true, 300, 0);
	}
}
