/*
 * Callback for a changed time, giving the 24-hour hour and the minute.
 */
package com.zenlavik.widget;

public interface TimeSetListener {
    void onTimeSet(DialogBuilder dialog, int hourOfDay, int minute);
}
