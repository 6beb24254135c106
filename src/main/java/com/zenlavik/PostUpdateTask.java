package com.zenlavik;

import com.zenlavik.widget.DialogBuilder;

class PostUpdateTask implements Runnable {

    final MainActivity activity;
    final DialogBuilder dialog;
    final String ssid;

    PostUpdateTask(MainActivity activity, DialogBuilder dialog, String ssid) {
        this.activity = activity;
        this.dialog = dialog;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowSelectionTask(this));
    }

}
