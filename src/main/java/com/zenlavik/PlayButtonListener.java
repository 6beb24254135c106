/*
 * Handles the play button of a video page. Once holder.isPrepared is set, a click toggles between
 * pause and play. Before that, a click checks the clip and switches the page to its video view. It
 * then attaches PlaybackStateListener and VideoTouchListener and schedules PlaybackStarter 500 ms
 * later. A null file means the clip comes from the camera through mediaInfo and streamInfo rather
 * than from a local file.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.widget.ToastHelper;

import java.io.File;

class PlayButtonListener implements View.OnClickListener {

	FileEntry mediaInfo;
	FileEntry streamInfo;
	File file;
	PlayerViewHolder holder;
	MediaPagerAdapter host;

	PlayButtonListener(MediaPagerAdapter adapter, PlayerViewHolder holder, File file, FileEntry mediaInfo, FileEntry streamInfo) {
		host = adapter;
		this.holder = holder;
		this.file = file;
		this.mediaInfo = mediaInfo;
		this.streamInfo = streamInfo;
	}

	@Override
	public void onClick(View view) {
		if (holder.isPrepared) {
			if (holder.fnVideoView.isPlaying()) {
				holder.fnVideoView.pause();
				holder.playView.setImageResource(android.R.drawable.ic_media_play);
				// Cancels the pending message 0, which onStarted schedules 5000 ms ahead, so it
				// doesn't fire while paused.
				holder.handler.removeMessages(0);
			} else {
				// stopUpdating runs before each start. PlaybackStateListener calls startUpdating
				// again when playback stops, ends or is interrupted.
				host.fragment.stopUpdating();
				holder.fnVideoView.play();
				holder.playView.setImageResource(android.R.drawable.ic_media_pause);
				holder.busyLayout.setVisibility(View.VISIBLE);
				holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(host.fragment.activity, AnimResources.alpha_in));
			}
		} else {
			if (file == null) {
				// A camera clip needs its cache file to exist. Otherwise a camera-busy toast is
				// shown and the page stays unprepared.
				if (!mediaInfo.getCacheFile().exists()) {
					ToastHelper.makeToast(host.fragment.activity, host.fragment.activity.getString(StringResources.msg_camera_busy), Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// w is the shorter side of a "WxH" resolution, so "1920x1080" gives 1080. A
				// missing value or one that doesn't split into two parts leaves 0. A non-numeric
				// part throws from parseInt.
				int w = 0;
				if (mediaInfo.resolution != null) {
					String res[] = mediaInfo.resolution.split("x");
					if (res.length == 2) {
						w = Math.min(Integer.parseInt(res[0]), Integer.parseInt(res[1]));
					}
				}

				// -1 means the value is not known
				if ((w > 1080) || (mediaInfo.rotation != -1 && mediaInfo.rotation > 60) || (w >= 1080 && mediaInfo.rotation != -1 && mediaInfo.rotation >= 60)) {
					// The test rejects a shorter side above 1080 or a known rotation above 60. Its
					// last clause adds only the exact case of 1080 with rotation 60.
					ToastHelper.makeToast(host.fragment.activity, host.fragment.activity.getString(StringResources.msg_file_resolution_too_high), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			host.fragment.stopUpdating();

			holder.playView.setImageResource(android.R.drawable.ic_media_pause);
			holder.playView.setVisibility(View.GONE);
			holder.busyLayout.setVisibility(View.VISIBLE);
			holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(host.fragment.activity, AnimResources.alpha_in));

			holder.thumbnailView.setVisibility(View.GONE);
			holder.infoText.setVisibility(View.GONE);
			holder.fnVideoView.setVisibility(View.VISIBLE);
			holder.fnVideoView.setOnFNVideoViewListener(new PlaybackStateListener(this));
			holder.fnVideoView.setOnTouchListener(new VideoTouchListener(this));

			// This is set before playback really starts, so a click during the 500 ms delay takes
			// the toggle branch. PlaybackStarter checks it again and does nothing if a stop
			// callback has cleared it.
			holder.isPrepared = true;
			holder.handler.postDelayed(new PlaybackStarter(this), 500);
		}
	}
}
