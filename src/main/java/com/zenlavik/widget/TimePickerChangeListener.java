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
        byte minuteField = 12;
        if (picker == ((DialogBuilder) dialog).minutePicker) {
            if (oldVal == 59 && newVal == 0) {
                calendar.add(minuteField, 1);
            } else if (oldVal == 0 && newVal == 59) {
                calendar.add(minuteField, -1);
            } else {
                calendar.add(minuteField, newVal - oldVal);
            }
        } else if (picker == ((DialogBuilder) dialog).hourPicker) {
            calendar.set(11, newVal);
        }

        ((DialogBuilder) dialog).minutePicker.setValue(calendar.get(minuteField));
        ((DialogBuilder) dialog).hourPicker.setValue(calendar.get(11));
        if (listener != null) {
            listener.onTimeSet(dialog, calendar.get(11), calendar.get(12));
        }

    }
}
