/*
 * Shows a short toast with the message, using the owning SettingDialog's context. It does nothing
 * once the main activity is finishing.
 */
package com.zenlavik.widget;

import android.widget.Toast;

import com.zenlavik.MainActivity;

class ToastRunnable implements Runnable {
    final String message;

    final SettingDialog owner;

    ToastRunnable(SettingDialog settingDialog, String text) {
        owner = settingDialog;
        this.message = text;
    }

    @Override
    public void run() {
        if (!MainActivity.instance.isFinishing()) {
            ToastHelper.makeToast(owner.mContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
