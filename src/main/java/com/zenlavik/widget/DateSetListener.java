/*
 * Callback for a changed date. monthOfYear is zero-based, as DatePickerChangeListener passes
 * Calendar.MONTH.
 */
package com.zenlavik.widget;

public interface DateSetListener {
    void onDateSet(DialogBuilder dialog, int year, int monthOfYear, int dayOfMonth);
}
