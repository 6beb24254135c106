/*
 * Decides whether to start the live preview. If the camera can't be operated, playback stops and
 * the busy layout is shown. Otherwise, when forced, when a recording is starting, or when capture
 * is allowed, it either makes sure the busy layout is shown or shows the progress bar and starts
 * PlaybackPlayTask to fetch and play the stream.
 */
package com.zenlavik;

import android.view.View;
import com.zenlavik.camera.CameraState;

class PlaybackStartTask implements Runnable {
    final LiveFragment fragment;
    final boolean force;

    PlaybackStartTask(LiveFragment fragment, boolean force) {
        this.fragment = fragment;
        this.force = force;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) {
            if (!CameraState.canOperateWithToast(false)) {
                this.fragment.videoView.stop();
                this.fragment.videoView.clearDraw();
                this.fragment.showBusyLayout(false, true);
            } else if (this.force || this.fragment.startingRecord || CameraState.canCapture(false, false)) {
                // A view that is already playing is restarted only when force is set, and a true
                // isSupportedFps() also skips starting playback.
                if ((!this.force && this.fragment.videoView.isPlaying()) || CameraState.isSupportedFps()) {
                    if (this.fragment.progressBar.getVisibility() != View.VISIBLE) {
                        this.fragment.showBusyLayout(false, true);
                    }
                } else {
                    if (this.fragment.progressBar.getVisibility() != View.VISIBLE) {
                        this.fragment.progressBar.setVisibility(View.VISIBLE);
                    }
                    new Thread(new PlaybackPlayTask(this)).start();
                }
            }
        }
    }
}
