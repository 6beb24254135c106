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
        byte dayField = 5;
        int maxDay;
        if(picker == dialog.dayPicker) {
            maxDay = calendar.getActualMaximum(dayField);
            if(oldVal == maxDay && newVal == 1) {
                calendar.add(5, 1);
            } else if(oldVal == 1 && newVal == maxDay) {
                calendar.add(5, -1);
            } else {
                calendar.add(dayField, newVal - oldVal);
            }

            if(calendar.get(1) > 2100) {
                calendar.set(1, 1900);
            } else if(calendar.get(1) < 1900) {
                calendar.set(1, 2100);
            }
        } else if(picker == ((DialogBuilder)dialog).monthPicker) {
            if(oldVal == 12 && newVal == 1) {
                calendar.add(2, 1);
            } else if(oldVal == 1 && newVal == 12) {
                calendar.add(2, -1);
            } else {
                calendar.add(2, newVal - oldVal);
            }

            if(calendar.get(1) > 2100) {
                calendar.set(1, 1900);
            } else if(calendar.get(1) < 1900) {
                calendar.set(1, 2100);
            }
        } else if(picker == dialog.yearPicker) {
            calendar.set(1, newVal);
        }

        ((DialogBuilder)dialog).dayPicker.setMaxValue(calendar.getActualMaximum(5));
        ((DialogBuilder)dialog).dayPicker.setMinValue(calendar.getActualMinimum(5));
        ((DialogBuilder)dialog).dayPicker.setValue(calendar.get(5));
        ((DialogBuilder)dialog).monthPicker.setValue(calendar.get(2) + 1);
        dialog.yearPicker.setValue(calendar.get(1));
        if(listener != null) {
            listener.onDateSet(dialog, calendar.get(1), calendar.get(2), calendar.get(5));
        }

    }
}
