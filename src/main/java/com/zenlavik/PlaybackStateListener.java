/*
 * Reacts to player events for a page that PlayButtonListener has switched to video. onStarted
 * hides the busy spinner, sends handler message 1 and schedules message 0 5000 ms later.
 * onProgress keeps the seek bar and time labels current. A stop, end or interruption restores the
 * thumbnail, resets the play icon, clears isPrepared and calls startUpdating, undoing the
 * stopUpdating done before playback. An interruption also shows an error toast. A hardware
 * acceleration error runs the end path and then offers a retry.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zenlavik.video.FNVideoView;
import com.zenlavik.video.FNVideoViewListener;
import com.zenlavik.widget.DialogBuilder;
import com.zenlavik.widget.ToastHelper;

class PlaybackStateListener implements FNVideoViewListener {

	PlayButtonListener owner;

	PlaybackStateListener(PlayButtonListener listener) {
		owner = listener;
	}

	@Override
	public void onStarted(FNVideoView player) {
		// The fade runs only while the spinner is showing, so a start with the spinner already
		// gone doesn't replay it.
		if (owner.holder.busyLayout.getVisibility() != View.GONE) {
			owner.holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(owner.host.fragment.activity,
					AnimResources.alpha_out));
			owner.holder.busyLayout.setVisibility(View.GONE);
		}
		owner.holder.handler.sendEmptyMessage(1);
		// Removing first keeps a single message 0 pending, so its 5000 ms countdown restarts on
		// every start.
		owner.holder.handler.removeMessages(0);
		owner.holder.handler.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onPaused(FNVideoView player) {
	}

	@Override
	public void onStopped(FNVideoView player) {
		// Clearing the animation drops any fade attached by startAnimation, so hiding the spinner
		// takes effect at once.
		owner.holder.busyLayout.setAnimation(null);
		owner.holder.busyLayout.setVisibility(View.GONE);
		owner.holder.fnVideoView.setVisibility(View.GONE);
		owner.holder.thumbnailView.setVisibility(View.VISIBLE);
		owner.holder.infoText.setVisibility(View.GONE);
		owner.holder.playView.setImageResource(android.R.drawable.ic_media_play);
		owner.holder.fnVideoView.clearDraw();
		// With isPrepared cleared, the next play click goes through setup again, and a
		// PlaybackStarter still pending does nothing.
		owner.holder.isPrepared = false;
		owner.holder.handler.removeMessages(0);
		owner.holder.handler.sendEmptyMessage(1);

		owner.host.fragment.startUpdating();
	}

	@Override
	public void onProgress(FNVideoView player, long currentTime, long totalTime) {
		// The player reports milliseconds, while the seek bar uses whole seconds truncated by
		// division. A total of 95400 gives a maximum of 95.
		owner.holder.seekBar.setMax((int) (totalTime / 1000));
		owner.holder.seekBar.setProgress((int) (currentTime / 1000));
		owner.holder.timeText.setText(owner.host.fragment.formatMillis(currentTime));
		owner.holder.lengthText.setText(owner.host.fragment.formatMillis(totalTime));
	}

	@Override
	public void onEnded(FNVideoView player) {
		owner.holder.busyLayout.setAnimation(null);
		owner.holder.busyLayout.setVisibility(View.GONE);
		owner.holder.fnVideoView.setVisibility(View.GONE);
		owner.holder.thumbnailView.setVisibility(View.VISIBLE);
		owner.holder.infoText.setVisibility(View.GONE);
		owner.holder.playView.setImageResource(android.R.drawable.ic_media_play);
		owner.holder.fnVideoView.clearDraw();
		owner.holder.isPrepared = false;
		owner.holder.handler.removeMessages(0);
		owner.holder.handler.sendEmptyMessage(1);

		owner.host.fragment.startUpdating();
	}

	@Override
	public void onInterrupted(FNVideoView player) {
		owner.holder.busyLayout.setAnimation(null);
		owner.holder.busyLayout.setVisibility(View.GONE);
		owner.holder.fnVideoView.setVisibility(View.GONE);
		owner.holder.thumbnailView.setVisibility(View.VISIBLE);
		owner.holder.infoText.setVisibility(View.GONE);
		owner.holder.playView.setImageResource(android.R.drawable.ic_media_play);
		owner.holder.fnVideoView.clearDraw();
		owner.holder.isPrepared = false;
		owner.holder.handler.removeMessages(0);
		owner.holder.handler.sendEmptyMessage(1);
		// Of the reset paths, only an interruption tells the user with a toast.
		ToastHelper.makeToast(owner.host.fragment.activity, owner.host.fragment.activity.getString(StringResources.msg_preview_error), Toast.LENGTH_SHORT)
				.show();

		owner.host.fragment.startUpdating();
	}

	@Override
	public void onHardwareAccelerationError(FNVideoView player) {
		// onEnded resets the page and calls startUpdating, so the dialog appears over the
		// thumbnail.
		onEnded(player);
		new DialogBuilder(owner.host.fragment.activity)
				.setTitleText(owner.host.fragment.activity.getString(StringResources.title_hardware_error))
				.setMessageText(owner.host.fragment.activity.getString(StringResources.msg_hardware_error))
				.setNegativeButton(owner.host.fragment.activity.getString(StringResources.btn_cancel), null, true)
				.setPositiveButton(owner.host.fragment.activity.getString(StringResources.btn_yes), new RetryClickListener(this), true)
				.show();
	}
}
