/*
 * Posted by VideoPlayerListener.onStarted after busyHideDelay, it calls showBusyLayout(false,
 * true) once the stream has started.
 */
package com.zenlavik;

class PlayerHideTask implements Runnable {
    final VideoPlayerListener listener;

    PlayerHideTask(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.showBusyLayout(false, true);
    }
}
