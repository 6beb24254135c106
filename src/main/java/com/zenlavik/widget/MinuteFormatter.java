/*
 * Shows minute picker values as two digits with a leading zero, e.g. 5 as "05".
 */
package com.zenlavik.widget;

import android.widget.NumberPicker;

class MinuteFormatter implements NumberPicker.Formatter {
    final DialogBuilder dialog;

    MinuteFormatter(DialogBuilder dialogBuilder) {
        this.dialog = dialogBuilder;
    }

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
