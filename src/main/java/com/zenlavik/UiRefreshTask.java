/*
 * Redraws the live fragment's controls from the shared AppState and CameraState values. It touches
 * views, so it has to run on the UI thread. The visibility arguments are the View constants 0
 * (VISIBLE), 4 (INVISIBLE) and 8 (GONE). It first lays out the controls for the camera mode and
 * then sets the latest-file thumbnail and SD card icon. Next it starts or stops the recording
 * indicator ticks on the fragment's handler. Last, it either clears the busy state or, in playback
 * mode, starts PlaybackModeLoader to restore the saved mode.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

class UiRefreshTask implements Runnable {
    final LiveFragment fragment;

    UiRefreshTask(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) {
            // The play button and the control bar depend on the ready flag alone.
            this.fragment.imgPlay.setVisibility(this.fragment.ready ? 0 : 4);
            this.fragment.ctrlLayout.setVisibility(this.fragment.ready ? 0 : 4);
            boolean canOperate = CameraState.canOperateWithToast(false);
            // The reconnect layout is the inverse of canOperate: it is shown exactly when the
            // camera can't be operated.
            this.fragment.reconnectLayout.setVisibility(canOperate ? 4 : 0);
            // Any state other than an operable camera in video or photo mode hides the resolution,
            // streaming, snapshot, mic and lock views, and puts both capture buttons in their
            // plain state.
            if (!canOperate || AppState.cameraMode == null || (!AppState.cameraMode.equals("video") && !AppState.cameraMode.equals("photo"))) {
                this.fragment.resolutionLayout.setVisibility(4);
                this.fragment.imgStreamingChange.setVisibility(4);
                this.fragment.imgSnapshot.setVisibility(4);
                this.fragment.imgMic.setVisibility(4);
                this.fragment.imgLock.setVisibility(4);
                this.fragment.imgVideo.setImageResource(DrawableRes.btn_record);
                this.fragment.imgPhoto.setImageResource(DrawableRes.btn_capture);
            } else {
                this.fragment.imgSnapshot.setVisibility(this.fragment.ready ? 0 : 4);
                // In this branch cameraMode is "video" or "photo", because the outer check
                // excluded everything else. So the photo test below always holds when the video
                // test fails.
                if (AppState.cameraMode == null || !AppState.cameraMode.equals("video")) {
                    if (AppState.cameraMode != null && AppState.cameraMode.equals("photo")) {
                        this.fragment.imgVideo.setImageResource(DrawableRes.btn_record);
                        this.fragment.imgPhoto.setImageResource(DrawableRes.capture_pressed);
                        this.fragment.imgStreamingChange.setVisibility(4);
                        if (!this.fragment.ready || AppState.photoResolution == null) {
                            this.fragment.resolutionLayout.setVisibility(4);
                        } else {
                            String photoResolution;
                            // A value containing a space keeps only its second token, upper-cased,
                            // so "x 4032x3024" gives "4032X3024". A value without a space is
                            // upper-cased whole.
                            if (AppState.photoResolution.split(" ").length > 1) {
                                photoResolution = AppState.photoResolution.split(" ")[1].toUpperCase();
                            } else {
                                photoResolution = AppState.photoResolution.toUpperCase();
                            }
                            // some builds show short megapixel labels instead of the pixel size
                            if (MyApplication.isAlphaVariant() && photoResolution != null) {
                                // Only exact upper-case matches are replaced, so "4032X3024"
                                // becomes "12M" and any other size is left as it is.
                                if (photoResolution.equals("5120X3840")) {
                                    photoResolution = "20M";
                                } else if (photoResolution.equals("4608X3456")) {
                                    photoResolution = "16M";
                                } else if (photoResolution.equals("4320X3240")) {
                                    photoResolution = "14M";
                                } else if (photoResolution.equals("4032X3024")) {
                                    photoResolution = "12M";
                                } else if (photoResolution.equals("3648X2736")) {
                                    photoResolution = "10M";
                                } else if (photoResolution.equals("3264X2448")) {
                                    photoResolution = "8M";
                                } else if (photoResolution.equals("2592X1944")) {
                                    photoResolution = "5M";
                                } else if (photoResolution.equals("2048X1536")) {
                                    photoResolution = "3M";
                                } else if (photoResolution.equals("640X480")) {
                                    photoResolution = "VGA";
                                }
                            }
                            // Replacing X with × affects only sizes that were not mapped, since
                            // none of the labels contain an X. For example, "4032X3024" shows as
                            // "4032×3024".
                            this.fragment.txtResolution.setText(photoResolution.replace("X", "×"));
                            if (AppState.photoInfo != null) {
                                // When photoInfo is present it becomes the message line under the
                                // resolution; otherwise that line is removed with GONE.
                                this.fragment.txtResolutionMsg.setText(AppState.photoInfo);
                                this.fragment.txtResolutionMsg.setVisibility(0);
                            } else {
                                this.fragment.txtResolutionMsg.setVisibility(8);
                            }
                            this.fragment.resolutionLayout.setBackgroundResource(DrawableRes.photo_resolution);
                            this.fragment.resolutionLayout.setVisibility(0);
                        }
                        this.fragment.imgMic.setVisibility(4);
                        this.fragment.imgLock.setVisibility(4);
                    }
                } else {
                    this.fragment.imgVideo.setImageResource(DrawableRes.record_pressed);
                    this.fragment.imgPhoto.setImageResource(DrawableRes.btn_capture);
                    // The streaming switch appears only when the fragment is ready and a pipStyle
                    // value is known.
                    this.fragment.imgStreamingChange.setVisibility(this.fragment.ready && AppState.pipStyle != null ? 0 : 4);
                    if (!this.fragment.ready || AppState.videoResolution == null) {
                        this.fragment.resolutionLayout.setVisibility(4);
                    } else {
                        // Keeps the first space-separated token and then the part before any "+",
                        // upper-cased, so "1920x1080+a b" gives "1920X1080".
                        String videoResolution = AppState.videoResolution.split(" ")[0].split("\\+")[0].toUpperCase();
                        // some builds show short labels instead of the pixel size
                        if (MyApplication.isAlphaVariant() && videoResolution != null) {
                            // Exact matches get short labels, so "1920X1080" becomes "1080P";
                            // other sizes stay as pixel sizes.
                            if (videoResolution.equals("2880X2160")) {
                                videoResolution = "4K";
                            } else if (videoResolution.equals("2560X1440")) {
                                videoResolution = "2K";
                            } else if (videoResolution.equals("1920X1080")) {
                                videoResolution = "1080P";
                            } else if (videoResolution.equals("1280X720")) {
                                videoResolution = "720P";
                            } else if (videoResolution.equals("848X480")) {
                                videoResolution = "WVGA";
                            } else if (videoResolution.equals("640X480")) {
                                videoResolution = "VGA";
                            } else if (videoResolution.equals("320X240")) {
                                videoResolution = "QVGA";
                            }
                        }
                        this.fragment.txtResolution.setText(videoResolution.replace("X", "×"));
                        this.fragment.txtResolutionMsg.setSelected(true);
                        this.fragment.txtResolutionMsg.setVisibility(0);
                        // The message line shows the first matching mode label in this order. Only
                        // when none applies does it show videoFree seconds formatted by
                        // formatTime, and with no videoFree the line is removed.
                        if (CameraState.isCameraConnected()) {
                            this.fragment.txtResolutionMsg.setText(this.fragment.activity.getString(StringResources.title_camera_video_timelapse));
                        } else if (CameraState.isRecordingMode()) {
                            this.fragment.txtResolutionMsg.setText(this.fragment.activity.getString(StringResources.title_camera_video_slowmotion));
                        } else if (CameraState.isTimelapseActive()) {
                            this.fragment.txtResolutionMsg.setText(this.fragment.activity.getString(StringResources.title_camera_photo_timelapse));
                        } else if (AppState.videoFree != null) {
                            this.fragment.txtResolutionMsg.setText(this.fragment.formatTime(Integer.parseInt(AppState.videoFree)));
                            this.fragment.txtResolutionMsg.setVisibility(0);
                        } else {
                            this.fragment.txtResolutionMsg.setVisibility(8);
                        }
                        this.fragment.resolutionLayout.setBackgroundResource(DrawableRes.video_resolution);
                        // The resolution layout is hidden while isRecordingMode() holds, even
                        // though its text was set above.
                        this.fragment.resolutionLayout.setVisibility(CameraState.isRecordingMode() ? 4 : 0);
                    }
                    if (this.fragment.ready) {
                        if (AppState.videoAudio != null) {
                            // A videoAudio of "on" picks the mic_on icon, and any other value
                            // picks mic_off.
                            this.fragment.imgMic.setImageResource(AppState.videoAudio.equals("on") ? DrawableRes.mic_on : DrawableRes.mic_off);
                            this.fragment.imgMic.setVisibility(0);
                        } else {
                            this.fragment.imgMic.setVisibility(4);
                        }
                        if (AppState.lockAvailable != null) {
                            // The lock icon appears when lockAvailable is set. A lockState of "on"
                            // shows the lock_off image and any other value shows lock_on.
                            this.fragment.imgLock.setImageResource(AppState.lockState.equals("on") ? DrawableRes.lock_off : DrawableRes.lock_on);
                            this.fragment.imgLock.setVisibility(0);
                        } else {
                            this.fragment.imgLock.setVisibility(4);
                        }
                    } else {
                        this.fragment.imgMic.setVisibility(4);
                        this.fragment.imgLock.setVisibility(4);
                    }
                }
            }
            // The thumbnail is the cached preview of AppState.latestFile. It stays invisible when
            // the fragment is not ready, the camera is not operable, there is no latest file, or
            // the cache file can't be decoded.
            if (!this.fragment.ready || !canOperate || AppState.latestFile == null) {
                this.fragment.imgThumb.setVisibility(4);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(AppState.latestFile.getCacheFile().getAbsolutePath());
                if (bitmap != null) {
                    this.fragment.imgThumb.setImageBitmap(bitmap);
                    this.fragment.imgThumb.setVisibility(0);
                } else {
                    this.fragment.imgThumb.setVisibility(4);
                }
            }
            // The SD card icon is removed (GONE, not INVISIBLE) unless the status is "inserted",
            // and it is never shown in Beta or Gamma builds.
            this.fragment.imgSdcard.setVisibility(AppState.sdCardStatus != null && AppState.sdCardStatus.equals("inserted")
                    && !MyApplication.isBetaVariant() && !MyApplication.isGammaVariant() ? 0 : 8);
            this.fragment.updateControls();
            this.fragment.updateStatus();
            // In any of these four capture states the play button becomes a stop button. The
            // indicator loop is started only if its layout isn't already visible, and removing
            // pending message 0 first keeps two tick chains from running at once.
            if (CameraState.isStoppedRecording(false) || CameraState.isRecordingWithConnection(false) || CameraState.isRecordingCamera(false) || CameraState.isCapturing(false)) {
                this.fragment.imgPlay.setImageResource(DrawableRes.record_stop);
                this.fragment.txtNoStreaming.setVisibility(CameraState.isSupportedFps() ? 0 : 4);
                if (this.fragment.recordingLayout.getVisibility() != 0) {
                    this.fragment.handler.removeMessages(0);
                    this.fragment.handler.sendEmptyMessage(0);
                }
            } else {
                String string;
                // Outside capture, the button icon comes from cameraMode, or in playback mode from
                // the saved "mode" preference. For example, playback with a saved "photo" shows
                // capture_start, while any unmatched mode shows record_start.
                if (AppState.cameraMode == null || !AppState.cameraMode.equals("playback")) {
                    string = "";
                } else {
                    string = MyApplication.getPreferences().getString("mode", "video");
                }
                if ((AppState.cameraMode != null && AppState.cameraMode.equals("video")) || string.equals("video")) {
                    this.fragment.imgPlay.setImageResource(DrawableRes.record_start);
                } else if ((AppState.cameraMode != null && AppState.cameraMode.equals("photo")) || string.equals("photo")) {
                    this.fragment.imgPlay.setImageResource(DrawableRes.capture_start);
                } else {
                    this.fragment.imgPlay.setImageResource(DrawableRes.record_start);
                }
                // Leaving the capture states resets the counters to the idle values
                // LiveMessageHandler checks, -1 and 0, and cancels pending ticks.
                this.fragment.recordingSeconds = -1;
                this.fragment.elapsedSeconds = 0;
                this.fragment.recordingLayout.setVisibility(4);
                this.fragment.handler.removeMessages(0);
                this.fragment.txtNoStreaming.setVisibility(4);
            }
            // In playback mode setBusy(false) is skipped. The progress bar is shown while
            // PlaybackModeLoader sets the mode off the UI thread and calls updateUi again.
            if (AppState.cameraMode == null || !AppState.cameraMode.equals("playback")) {
                this.fragment.setBusy(false);
            } else {
                new Thread(new PlaybackModeLoader(this)).start();
                if (this.fragment.progressBar.getVisibility() != 0) {
                    this.fragment.progressBar.setVisibility(0);
                }
            }
        }
    }
}
