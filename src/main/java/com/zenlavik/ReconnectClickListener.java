package com.zenlavik;

import com.zenlavik.widget.ChoiceListener;
import com.zenlavik.widget.DialogBuilder;

class ReconnectClickListener implements ChoiceListener {

    final PausedDialogTask parent;

    ReconnectClickListener(PausedDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onChoose(DialogBuilder dialog, int which) {
        if (parent.ssid != null && parent.activity.deviceManager.isWifiEnabled()) {
            parent.activity.switchCamera(parent.ssid, true);
        }
        else if (parent.ssid != null && parent.activity.deviceManager.isWifiApEnabled()) {
            parent.activity.switchCamera(parent.ssid, true);
        }
        else {
            parent.activity.switchCamera(null, false);
        }
    }

}
