/*
 * Fetches the stream URL from the camera on a background thread and plays it in the fragment's
 * video view. keepPlaying is set true only for URLs starting with "http", and nothing happens when
 * the reply has no "param".
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;

import java.util.Map;

class PlaybackPlayTask implements Runnable {
    final PlaybackStartTask task;

    PlaybackPlayTask(PlaybackStartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Map<String, Object> res = CameraApi.getStreamUrl();
        Object url = res.get("param");
        if (url != null) {
            this.task.fragment.keepPlaying = url.toString().startsWith("http");
            this.task.fragment.videoView.play((String) url);
        }
    }
}
