/*
 * Keeps at most one dialog from this builder open at a time: create dismisses the previously built
 * dialog if it is still showing, and the shared static field lets dismissDialog close it from
 * anywhere.
 */
package com.zenlavik.widget;

import android.app.AlertDialog;
import android.content.Context;

public class BaseDialog extends AlertDialog.Builder {
    private static AlertDialog dialog;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public AlertDialog create() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
        dialog = super.create();
        return dialog;
    }

}
