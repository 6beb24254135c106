/*
 * Starts playback for a video page after PlayButtonListener's delay, choosing the source and
 * player settings. A local file plays from a file URI. Camera clips play over RTSP or HTTP from
 * AppState.cameraAddress, depending on the camera model. In each branch, hardware acceleration is
 * disabled when the fragment's ready flag is set, which RetryClickListener does after a hardware
 * error, and set to automatic otherwise. The flag is then cleared.
 */
package com.zenlavik;

import android.net.Uri;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.CameraState;
import com.zenlavik.video.FNVideoView;

class PlaybackStarter implements Runnable {

	PlayButtonListener owner;

	PlaybackStarter(PlayButtonListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		// The delay means the fragment may have been detached, or playback stopped, in the
		// meantime. These checks drop such a stale start.
		if (owner.host.fragment.isAdded() && owner.holder.isPrepared) {
			if (owner.file != null) {
				// Each setter is called only when the current value differs.
				if (owner.holder.fnVideoView.getNetworkCaching() != 500)
					owner.holder.fnVideoView.setNetworkCaching(500);

				if (owner.host.fragment.ready) {
					if (owner.holder.fnVideoView.getHardwareAcceleration() != FNVideoView.HW_ACCELERATION_DISABLED)
						owner.holder.fnVideoView.setHardwareAcceleration(FNVideoView.HW_ACCELERATION_DISABLED);
				} else {
					if (owner.holder.fnVideoView.getHardwareAcceleration() != FNVideoView.HW_ACCELERATION_AUTOMATIC)
						owner.holder.fnVideoView.setHardwareAcceleration(FNVideoView.HW_ACCELERATION_AUTOMATIC);
				}
				// Clearing ready makes the disabled-acceleration retry one-shot, so the next
				// normal start goes back to automatic.
				owner.host.fragment.ready = false;

				owner.holder.fnVideoView.play(Uri.fromFile(owner.file).toString());
			} else {
				// The model is lower-cased before comparing, so "A12" matches as well as "a12".
				if (AppState.model != null && AppState.model.toLowerCase().equals("a12")) {
					if (owner.holder.fnVideoView.getNetworkCaching() != 500)
						owner.holder.fnVideoView.setNetworkCaching(500);

					if (owner.host.fragment.ready) {
						if (owner.holder.fnVideoView.getHardwareAcceleration() != FNVideoView.HW_ACCELERATION_DISABLED)
							owner.holder.fnVideoView.setHardwareAcceleration(FNVideoView.HW_ACCELERATION_DISABLED);
					} else {
						if (owner.holder.fnVideoView.getHardwareAcceleration() != FNVideoView.HW_ACCELERATION_AUTOMATIC)
							owner.holder.fnVideoView.setHardwareAcceleration(FNVideoView.HW_ACCELERATION_AUTOMATIC);
					}
					owner.host.fragment.ready = false;

					// After resolving the stream path, every "AAB." becomes "AB.", so
					// "CLIPAAB.MP4" would play as "CLIPAB.MP4".
					owner.holder.fnVideoView.play("rtsp://" + AppState.cameraAddress + CameraApi.resolvePath(owner.streamInfo.path).replace("AAB.", "AB."));
				} else if (CameraState.isNovatek()) {
					// Novatek cameras get 1000 instead of 500 for network caching. They play
					// mediaInfo's path over HTTP rather than the stream path over RTSP.
					if (owner.holder.fnVideoView.getNetworkCaching() != 1000)
						owner.holder.fnVideoView.setNetworkCaching(1000);
					if (CameraState.isNovatekModel9666()) {
					}

					if (owner.host.fragment.ready) {
						if (owner.holder.fnVideoView.getHardwareAcceleration() != FNVideoView.HW_ACCELERATION_DISABLED)
							owner.holder.fnVideoView.setHardwareAcceleration(FNVideoView.HW_ACCELERATION_DISABLED);
					} else {
						if (owner.holder.fnVideoView.getHardwareAcceleration() != FNVideoView.HW_ACCELERATION_AUTOMATIC)
							owner.holder.fnVideoView.setHardwareAcceleration(FNVideoView.HW_ACCELERATION_AUTOMATIC);
					}
					owner.host.fragment.ready = false;

					owner.holder.fnVideoView.play("http://" + AppState.cameraAddress + CameraApi.resolvePath(owner.mediaInfo.path));
				} else {
					if (owner.holder.fnVideoView.getNetworkCaching() != 500)
						owner.holder.fnVideoView.setNetworkCaching(500);

					if (owner.host.fragment.ready) {
						if (owner.holder.fnVideoView.getHardwareAcceleration() != FNVideoView.HW_ACCELERATION_DISABLED)
							owner.holder.fnVideoView.setHardwareAcceleration(FNVideoView.HW_ACCELERATION_DISABLED);
					} else {
						if (owner.holder.fnVideoView.getHardwareAcceleration() != FNVideoView.HW_ACCELERATION_AUTOMATIC)
							owner.holder.fnVideoView.setHardwareAcceleration(FNVideoView.HW_ACCELERATION_AUTOMATIC);
					}
					owner.host.fragment.ready = false;

					// All other cameras use RTSP with the resolved stream path unchanged.
					owner.holder.fnVideoView.play("rtsp://" + AppState.cameraAddress + CameraApi.resolvePath(owner.streamInfo.path));
				}
			}
		}
	}
}
