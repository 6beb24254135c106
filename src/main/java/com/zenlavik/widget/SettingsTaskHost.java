package com.zenlavik.widget;

import com.zenlavik.camera.CameraState;

class SettingsTaskHost implements ChoiceListener {
    final SettingDialog owner;

    SettingsTaskHost(SettingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onChoose(DialogBuilder sender, int param) {

        if (CameraState.canStartPhoto(true)) {
            new Thread(new TimelapseSettingTask(this)).start();
        }
    }
}
