package com.zenlavik;

class WifiSwitchRetryTask implements Runnable {

    final WifiPollTask parent;

    WifiSwitchRetryTask(WifiPollTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.parent.task.dialog.isViewShown() && parent.parent.task.activity.subtitleText != null
                && parent.parent.task.activity.subtitleText.getText().equals(parent.parent.task.activity.getString(StringResources.msg_wifi_switching))) {
            parent.parent.task.activity.showConfiguring(parent.parent.task.dialog, parent.parent.task.ssid);
        }
    }

}
