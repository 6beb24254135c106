package com.zenlavik;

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
                if ((!this.force && this.fragment.videoView.isPlaying()) || CameraState.isSupportedFps()) {
                    if (this.fragment.progressBar.getVisibility() != 0) {
                        this.fragment.showBusyLayout(false, true);
                    }
                } else {
                    if (this.fragment.progressBar.getVisibility() != 0) {
                        this.fragment.progressBar.setVisibility(0);
                    }
                    new Thread(new PlaybackPlayTask(this)).start();
                }
            }
        }
    }
}
