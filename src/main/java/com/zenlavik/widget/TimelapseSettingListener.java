/*
 * Answers any choice by running TimelapseSettingTask on a new thread, but only when
 * CameraState.canStartPhoto(true) allows it.
 */
package com.zenlavik.widget;

import com.zenlavik.camera.CameraState;

class TimelapseSettingListener implements ChoiceListener {
    final SettingDialog owner;

    TimelapseSettingListener(SettingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onChoose(DialogBuilder builder, int which) {

        if (CameraState.canStartPhoto(true)) {
            new Thread(new TimelapseSettingTask(this)).start();
        }
    }
}
