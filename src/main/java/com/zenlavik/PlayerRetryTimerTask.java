/*
 * Posted 500 ms after a stream interruption. It clears the busy state and counts one retry, but it
 * leaves retryCount unchanged while a recording is being started.
 */
package com.zenlavik;

import java.util.TimerTask;

class PlayerRetryTimerTask extends TimerTask {
    final VideoPlayerListener listener;

    PlayerRetryTimerTask(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.fragment.isAdded()) {
            this.listener.fragment.setBusy(false);
            if (!this.listener.fragment.startingRecord) {
                this.listener.fragment.retryCount += 1;
            }
        }
    }
}
