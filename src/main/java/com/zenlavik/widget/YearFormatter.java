/*
 * Shows year picker values as four digits with leading zeros, e.g. 999 as "0999".
 */
package com.zenlavik.widget;

import android.widget.NumberPicker;

class YearFormatter implements NumberPicker.Formatter {
    final DialogBuilder dialog;

    YearFormatter(DialogBuilder dialogBuilder) {
        this.dialog = dialogBuilder;
    }

    @Override
    public String format(int value) {
        return String.format("%04d", value);
    }
}
