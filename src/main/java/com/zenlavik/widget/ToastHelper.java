/*
 * Reuses one shared Toast. The first call creates it with the given context and duration, and
 * later calls only change its text, so their context and duration are ignored.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static Toast toast = null;

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        if(toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }

        return toast;
    }
}
