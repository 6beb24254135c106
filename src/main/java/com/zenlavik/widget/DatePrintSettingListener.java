/*
 * When CameraState.canStartPhoto(true) allows it, a chosen item starts DatePrintSettingTask on a
 * new thread; otherwise the choice is ignored.
 */
package com.zenlavik.widget;

import com.zenlavik.camera.CameraState;

class DatePrintSettingListener implements ChoiceListener {
    final SettingDialog owner;

    DatePrintSettingListener(SettingDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onChoose(DialogBuilder builder, int which) {
        if(CameraState.canStartPhoto(true)) {
            (new Thread(new DatePrintSettingTask(this))).start();
        }

    }
}
