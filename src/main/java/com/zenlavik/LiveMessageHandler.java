/*
 * Main-thread message handler for the live fragment, and it drops every message once the fragment
 * is no longer added. Code 0 drives a once-per-second recording indicator, codes 1 to 3 play the
 * rec_start, rec_stop and shutter sounds from the fragment's sound pool, and code 4 clears the
 * busy state. The indicator resends message 0 with a one-second delay until the camera leaves all
 * the states it checks. At that point the counters are reset and any pending ticks are removed.
 */
package com.zenlavik;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

class LiveMessageHandler extends Handler {
    final LiveFragment fragment;

    LiveMessageHandler(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.isAdded()) {
            switch (msg.what) {
                case 0:
                    // recording indicator tick, repeated every second
                    if (CameraState.isStoppedRecording(false)) {
                        // A recordingSeconds of -1 means the counter has not been seeded yet. A
                        // CounterInitializer thread is started and this tick breaks out before the
                        // delayed resend, so no next tick is queued from here.
                        if (this.fragment.recordingSeconds <= -1) {
                            new Thread(new CounterInitializer(this)).start();
                            break;
                        }
                        this.fragment.txtRecording.setText(this.fragment.formatTime(this.fragment.recordingSeconds));
                        this.fragment.txtRecording.setVisibility(View.VISIBLE);
                        if (AppState.videoFree != null) {
                            // videoFree is parsed as a count of seconds, and subtracting
                            // elapsedSeconds gives the time left. For example, 120 - 118 = 2 falls
                            // in the -1..2 window and starts a VideoFreeUpdater thread on that
                            // tick.
                            int remainingSeconds = Integer.parseInt(AppState.videoFree) - this.fragment.elapsedSeconds;
                            this.fragment.txtResolutionMsg.setText(this.fragment.formatTime(remainingSeconds));
                            if (remainingSeconds >= -1 && remainingSeconds < 3) {
                                new Thread(new VideoFreeUpdater(this)).start();
                            }
                        }
                        this.fragment.recordingSeconds++;
                        this.fragment.elapsedSeconds++;
                        if (AppState.videoCyclic != null) {
                            // videoCyclic is split on spaces. A value such as "3 min" gives a
                            // limit of 180 seconds, so a RecordingTimeLoader thread is started on
                            // each of the five ticks where recordingSeconds is 181 to 185.
                            String[] recordingLimit = AppState.videoCyclic.split(" ");
                            if (recordingLimit.length > 1 && recordingLimit[1].contains("min")) {
                                int limitSeconds = Integer.parseInt(recordingLimit[0]) * 60;
                                if (this.fragment.recordingSeconds > limitSeconds && this.fragment.recordingSeconds - limitSeconds <= 5) {
                                    new Thread(new RecordingTimeLoader(this)).start();
                                }
                            }
                        }
                    } else if (CameraState.isRecordingWithConnection(false)) {
                        this.fragment.txtRecording.setText(this.fragment.activity.getString(StringResources.title_camera_video_timelapse));
                        // These capture states show a fixed label that blinks, because each tick
                        // toggles it between visible and invisible.
                        this.fragment.txtRecording.setVisibility(this.fragment.txtRecording.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                    } else if (CameraState.isRecordingCamera(false)) {
                        this.fragment.txtRecording.setText(this.fragment.activity.getString(StringResources.title_camera_video_slowmotion));
                        this.fragment.txtRecording.setVisibility(this.fragment.txtRecording.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        // When none of the checked states hold, the counters go back to their idle
                        // values -1 and 0 and pending ticks are removed. This ends the loop until
                        // message 0 is sent again.
                        if (!CameraState.isCapturing(false)) {
                            this.fragment.recordingSeconds = -1;
                            this.fragment.elapsedSeconds = 0;
                            this.fragment.recordingLayout.setVisibility(View.INVISIBLE);
                            removeMessages(0);
                            break;
                        }
                        this.fragment.txtRecording.setText(this.fragment.activity.getString(StringResources.title_camera_photo_timelapse));
                        this.fragment.txtRecording.setVisibility(this.fragment.txtRecording.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                    }
                    this.fragment.recordingLayout.setVisibility(View.VISIBLE);
                    sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1:
                    this.fragment.soundPool.play(((Integer) this.fragment.soundIds.get("rec_start")).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                    break;
                case 2:
                    this.fragment.soundPool.play(((Integer) this.fragment.soundIds.get("rec_stop")).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                    break;
                case 3:
                    this.fragment.soundPool.play(((Integer) this.fragment.soundIds.get("shutter")).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                    break;
                case 4:
                    this.fragment.setBusy(false);
                    break;
                default:
                    break;
            }
        }
    }
}
