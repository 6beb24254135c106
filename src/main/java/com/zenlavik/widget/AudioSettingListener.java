/*
 * When CameraState.canStartPhoto(true) allows it, a chosen item starts AudioSettingTask on a new
 * thread; otherwise the choice is ignored.
 */
package com.zenlavik.widget;

import com.zenlavik.camera.CameraState;

class AudioSettingListener implements ChoiceListener {
    final SettingDialog owner;

    AudioSettingListener(SettingDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onChoose(DialogBuilder builder, int which) {
        if(CameraState.canStartPhoto(true)) {
            (new Thread(new AudioSettingTask(this))).start();
        }

    }
}
