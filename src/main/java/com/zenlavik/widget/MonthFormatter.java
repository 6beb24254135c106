/*
 * Shows month picker values as two digits, e.g. 3 as "03".
 */
package com.zenlavik.widget;

import android.widget.NumberPicker;

class MonthFormatter implements NumberPicker.Formatter {
    final DialogBuilder dialog;

    MonthFormatter(DialogBuilder dialogBuilder) {
        this.dialog = dialogBuilder;
    }

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
