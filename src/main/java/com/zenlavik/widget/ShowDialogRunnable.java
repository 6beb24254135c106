/*
 * Runs on the UI thread to create a new DownloadDialog for the activity, store it as the shared
 * instance and show it, unless the main activity is finishing.
 */
package com.zenlavik.widget;

import android.app.Activity;

import com.zenlavik.MainActivity;

final class ShowDialogRunnable implements Runnable {
    final Activity activity;

    ShowDialogRunnable(Activity hostActivity) {
        this.activity = hostActivity;
    }

    @Override
    public void run() {
        if (!MainActivity.instance.isFinishing()) {
            DownloadDialog.instance = new DownloadDialog(activity);
            DownloadDialog.instance.show();
        }

    }
}
