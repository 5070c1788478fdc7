/*
 * Static helpers for the calendar that take 1-based months and go through one shared yyyy-MM-dd
 * SimpleDateFormat.
 */
package com.selrelin.jiading.widget.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarDateUtils {
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Calendar months are 0-based, so passing a 1-based month selects the following month, and day
     * 0 rolls back to the last day of the requested month. For example, (2024, 2) resolves to
     * February 29 and returns 29.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 0);
        return c.get(Calendar.DATE);
    }

    public static int getWeekdayIndex(int year, int month, int day) {
        try {
            Calendar c = Calendar.getInstance();
            Date date = dateFormat.parse(year + "-" + month + "-" + day);
            c.setTime(date);
            // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 gives 0 for Sunday through 6
            // for Saturday. A parse failure also returns 0.
            int week = c.get(Calendar.DAY_OF_WEEK);
            return week - 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static Date parseDate(int year, int month, int day) {
        try {
            return dateFormat.parse(year + "-" + month + "-" + day);

        } catch (ParseException e) {
            // An unparseable date falls back to the current time instead of null.
            return new Date();
        }
    }
}
