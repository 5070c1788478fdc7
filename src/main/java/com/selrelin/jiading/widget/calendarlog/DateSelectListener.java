/*
 * Callback for calendar selections, reported either as a position or as a date.
 */
package com.selrelin.jiading.widget.calendarlog;

public interface DateSelectListener {
    void onPositionSelected(int position);

    void onDateSelected(CalendarDate date);
}
