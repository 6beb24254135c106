/*
 * Shows day picker values as two digits with a leading zero, e.g. 7 as "07".
 */
package com.zenlavik.widget;

import android.widget.NumberPicker;

class DayFormatter implements NumberPicker.Formatter {
    final DialogBuilder dialog;

    DayFormatter(DialogBuilder dialogBuilder) {
        this.dialog = dialogBuilder;
    }

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
