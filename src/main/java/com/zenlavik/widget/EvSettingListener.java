/*
 * When CameraState.canStartPhoto(true) allows it, a chosen item starts EvSettingTask on a new
 * thread; otherwise the choice is ignored.
 */
package com.zenlavik.widget;

import com.zenlavik.camera.CameraState;

class EvSettingListener implements ChoiceListener {
    final SettingDialog owner;

    EvSettingListener(SettingDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onChoose(DialogBuilder builder, int which) {
        if(CameraState.canStartPhoto(true)) {
            (new Thread(new EvSettingTask(this))).start();
        }

    }
}
