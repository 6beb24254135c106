package com.zenlavik;

import com.zenlavik.widget.DialogBuilder;

class PausedDialogTask implements Runnable {

    final MainActivity activity;
    final String ssid;

    PausedDialogTask(MainActivity activity, String ssid) {
        this.activity = activity;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            new DialogBuilder(activity)
                    .setCancelableFlag(false)
                    .setTitleText(activity.getString(StringResources.title_paused))
                    .setMessageText(activity.getString(StringResources.msg_operated_by_user))
                    .setPositiveButton(activity.getString(StringResources.btn_reconnect), new ReconnectClickListener(this), true)
                    .setNegativeButton(activity.getString(StringResources.btn_cancel), null, true)
                    .show();
        }
    }

}
