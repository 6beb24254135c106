/*
 * Keeps a shared Calendar in step with the day, month and year pickers of a DialogBuilder. Each
 * picker change is applied to the calendar, which normalizes it, and all three pickers are then
 * reset from the calendar before the DateSetListener hears the result. Years stay within 1900 to
 * 2100 by wrapping to the other end.
 */
package com.zenlavik.widget;

import android.widget.NumberPicker;

import java.util.Calendar;

class DatePickerChangeListener implements NumberPicker.OnValueChangeListener {
    final Calendar calendar;

    final DateSetListener listener;

    final DialogBuilder dialog;

    DatePickerChangeListener(DialogBuilder dialogBuilder, Calendar date, DateSetListener dateSetListener) {
        this.dialog = dialogBuilder;
        this.calendar = date;
        this.listener = dateSetListener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int maxDay;
        if(picker == dialog.dayPicker) {
            maxDay = calendar.getActualMaximum(Calendar.DATE);
            // A jump from the last day to 1 is a wrap of the picker, so it counts as one day
            // forward rather than maxDay-1 days back. For example, 31 to 1 in a 31-day month moves
            // to the 1st of the next month.
            if(oldVal == maxDay && newVal == 1) {
                calendar.add(Calendar.DATE, 1);
            } else if(oldVal == 1 && newVal == maxDay) {
                calendar.add(Calendar.DATE, -1);
            } else {
                // Ordinary steps add the difference, and Calendar carries into the month and year
                // as needed.
                calendar.add(Calendar.DATE, newVal - oldVal);
            }

            // Wraps the year range: going past 2100 lands in 1900 and going below 1900 lands in
            // 2100, keeping the month and day.
            if(calendar.get(Calendar.YEAR) > 2100) {
                calendar.set(Calendar.YEAR, 1900);
            } else if(calendar.get(Calendar.YEAR) < 1900) {
                calendar.set(Calendar.YEAR, 2100);
            }
        } else if(picker == dialog.monthPicker) {
            // Months use the same wrap rule: 12 to 1 is one month forward, into the next year.
            if(oldVal == 12 && newVal == 1) {
                calendar.add(Calendar.MONTH, 1);
            } else if(oldVal == 1 && newVal == 12) {
                calendar.add(Calendar.MONTH, -1);
            } else {
                calendar.add(Calendar.MONTH, newVal - oldVal);
            }

            if(calendar.get(Calendar.YEAR) > 2100) {
                calendar.set(Calendar.YEAR, 1900);
            } else if(calendar.get(Calendar.YEAR) < 1900) {
                calendar.set(Calendar.YEAR, 2100);
            }
        } else if(picker == dialog.yearPicker) {
            calendar.set(Calendar.YEAR, newVal);
        }

        // The day range is reset from the calendar, e.g. moving to February 2001 limits the day
        // picker to 28.
        dialog.dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DATE));
        dialog.dayPicker.setMinValue(calendar.getActualMinimum(Calendar.DATE));
        dialog.dayPicker.setValue(calendar.get(Calendar.DATE));
        dialog.monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        dialog.yearPicker.setValue(calendar.get(Calendar.YEAR));
        if(listener != null) {
            // The month passed on is the zero-based Calendar value, unlike the month picker, which
            // shows 1 to 12.
            listener.onDateSet(dialog, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }

    }
}
