/*
 * Shows hour picker values as two digits, e.g. 9 as "09".
 */
package com.zenlavik.widget;

import android.widget.NumberPicker;

class HourFormatter implements NumberPicker.Formatter {
    final DialogBuilder dialog;

    HourFormatter(DialogBuilder dialogBuilder) {
        this.dialog = dialogBuilder;
    }

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
