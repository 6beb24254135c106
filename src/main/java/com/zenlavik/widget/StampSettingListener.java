/*
 * When CameraState.canStartPhoto(true) allows it, a chosen item starts StampSettingTask on a new
 * thread; otherwise the choice is ignored.
 */
package com.zenlavik.widget;

import com.zenlavik.camera.CameraState;

class StampSettingListener implements ChoiceListener {
    final SettingDialog owner;

    StampSettingListener(SettingDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onChoose(DialogBuilder builder, int which) {
        if(CameraState.canStartPhoto(true)) {
            (new Thread(new StampSettingTask(this))).start();
        }

    }
}
