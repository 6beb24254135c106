/*
 * Video view callbacks for the live fragment. onStarted hides the progress bar, resets retryCount
 * and posts PlayerHideTask after busyHideDelay. That delay is then zeroed, so only the first start
 * after it was set waits. onEnded clears the busy state a second later through message 4, and
 * onInterrupted either retries or reports the loss. The remaining callbacks do nothing.
 */
package com.zenlavik;

import android.view.View;
import com.zenlavik.camera.CameraState;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.video.FNVideoViewListener;

class VideoPlayerListener implements FNVideoViewListener {
    final LiveFragment fragment;

    VideoPlayerListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted(FNVideoView videoView) {
        if (this.fragment.progressBar.getVisibility() != View.INVISIBLE) {
            this.fragment.progressBar.setVisibility(View.INVISIBLE);
        }
        this.fragment.retryCount = 0;
        this.fragment.handler.postDelayed(new PlayerHideTask(this), this.fragment.busyHideDelay);
        this.fragment.busyHideDelay = 0;
    }

    @Override
    public void onProgress(FNVideoView videoView, long elapsed, long duration) {
    }

    @Override
    public void onPaused(FNVideoView videoView) {
    }

    @Override
    public void onStopped(FNVideoView videoView) {
    }

    @Override
    public void onEnded(FNVideoView videoView) {
        this.fragment.handler.sendEmptyMessageDelayed(4, 1000);
    }

    @Override
    public void onInterrupted(FNVideoView videoView) {
        // retry the stream a couple of times before giving up
        if (this.fragment.retryCount < 2) {
            this.fragment.handler.postDelayed(new PlayerRetryTimerTask(this), 500);
            return;
        }
        this.fragment.retryCount = 0;
        if (CameraState.isNovatek()) {
            this.fragment.txtNoStreaming.setVisibility(View.VISIBLE);
            if (this.fragment.progressBar.getVisibility() != View.INVISIBLE) {
                this.fragment.progressBar.setVisibility(View.INVISIBLE);
            }
            this.fragment.imgSnapshot.setVisibility(View.INVISIBLE);
            this.fragment.showBusyLayout(false, false);
            return;
        }
        this.fragment.showToast(this.fragment.activity.getString(StringResources.msg_known_error));
    }

    @Override
    public void onHardwareAccelerationError(FNVideoView videoView) {
    }
}
