/*
 * When CameraState.canStartPhoto(true) allows it, a chosen item starts MotionDetSettingTask on a
 * new thread; otherwise the choice is ignored.
 */
package com.zenlavik.widget;

import com.zenlavik.camera.CameraState;

class MotionDetSettingListener implements ChoiceListener {
    final SettingDialog owner;

    MotionDetSettingListener(SettingDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onChoose(DialogBuilder builder, int which) {
        if(CameraState.canStartPhoto(true)) {
            (new Thread(new MotionDetSettingTask(this))).start();
        }

    }
}
