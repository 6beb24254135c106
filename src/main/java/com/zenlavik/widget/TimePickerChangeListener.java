/*
 * Keeps a shared Calendar in step with the hour and minute pickers of a DialogBuilder. After each
 * change it resets both pickers from the calendar and, if a listener is set, reports the hour and
 * minute.
 */
package com.zenlavik.widget;

import android.widget.NumberPicker;

import java.util.Calendar;

class TimePickerChangeListener implements NumberPicker.OnValueChangeListener {
    final TimeSetListener listener;

    final DialogBuilder dialog;

    final Calendar calendar;

    TimePickerChangeListener(DialogBuilder dialogBuilder, Calendar time, TimeSetListener timeSetListener) {
        this.dialog = dialogBuilder;
        this.calendar = time;
        this.listener = timeSetListener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == dialog.minutePicker) {
            // A jump from 59 to 0 is a picker wrap, so it adds one minute and carries into the
            // hour, e.g. 10:59 becomes 11:00. A jump from 0 to 59 goes back one minute.
            if (oldVal == 59 && newVal == 0) {
                calendar.add(Calendar.MINUTE, 1);
            } else if (oldVal == 0 && newVal == 59) {
                calendar.add(Calendar.MINUTE, -1);
            } else {
                calendar.add(Calendar.MINUTE, newVal - oldVal);
            }
        } else if (picker == dialog.hourPicker) {
            // Hours are set directly, with no carry into the date.
            calendar.set(Calendar.HOUR_OF_DAY, newVal);
        }

        dialog.minutePicker.setValue(calendar.get(Calendar.MINUTE));
        dialog.hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        if (listener != null) {
            listener.onTimeSet(dialog, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }

    }
}
