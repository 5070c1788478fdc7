package com.selrelin.jiading.widget.calendarlog;

/**
 * Settings of the log calendar.
 */
public class CalendarMode {

    /** First day of each row. */
    public enum WeekStart {
        Sunday, Monday
    }

    /** WEEK shows the row of the selected day, MONTH the whole month. */
    public enum CalendarModeType {
        WEEK, MONTH
    }
}
