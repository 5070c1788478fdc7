/*
 * Static helpers that turn dates into strings and back with SimpleDateFormat patterns in the
 * default time zone and locale. They also convert between Date, milliseconds and seconds, and
 * format durations as hours, minutes and seconds. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between threads.
 */
package com.selrelin.jiading.utils.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Gives midnight at the start of the current day in the default time zone by zeroing every
     * field below the day.
     */
    public static Date getTodayStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getTomorrow() {
        Calendar calendar = Calendar.getInstance();
        // Adds exactly 24 hours to now, so the time of day is kept rather than moving to the start
        // of the next day.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 3600 * 1000);
        return calendar.getTime();
    }

    public static String getYesterdayString(){
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year, so on the first of a month this yields the last
        // day of the previous month.
        calendar.add(Calendar.DATE, -1);
        Date mTime = calendar.getTime();
        return format2(mTime, "yyyy-MM-dd");
    }

    /**
     * On a parse failure, including null or a string in another pattern, the current time is
     * returned: date starts as new Date() and the exception is swallowed, so callers cannot tell a
     * failure from now.
     */
    public static Date parseDateTime(String dateTimeStr) {
        Date date = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(dateTimeStr);
        } catch (Exception e) {
        }
        return date;
    }

    public static Date parseDate(String dateTimeStr) {
        Date date = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(dateTimeStr);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Parses a year-month string to midnight on the first of that month; a failure again yields
     * the current time.
     */
    public static Date parseMonth(String dateTimeStr) {
        Date date = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            date = sdf.parse(dateTimeStr);
        } catch (Exception e) {
        }
        return date;
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String formatDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(millis);
        return sdf.format(date);
    }

    public static String formatMonth(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date();
        date.setTime(millis);
        return sdf.format(date);
    }

    public static String format2(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String getNowDateTime() {
        Date date = new Date();
        return formatDateTime(date);
    }

    public static String getTodayDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(date);
    }

    public static int getNowSeconds() {
        Date date = new Date();
        return toSeconds(date);
    }

    /**
     * Inherits parseDateTime's fallback, so a bad string yields the current epoch milliseconds
     * rather than an error.
     */
    public static long parseMillis(String dateTimeStr) {
        Date date = parseDateTime(dateTimeStr);
        return date.getTime();
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    public static int toSeconds(Date date) {
        long millis = date.getTime();
        // Integer division truncates the sub-second part: 1999 ms gives 1 second.
        return (int) (millis / 1000);
    }

    public static Date fromSeconds(int seconds) {
        Date date = new Date();
        // The 1000L literal makes the multiplication long; in int arithmetic, inputs above 2147483
        // seconds would overflow.
        long millis = seconds * 1000L;
        date.setTime(millis);
        return date;
    }

    /**
     * Counts the calendar days from the second date to the first, across years, plus one:
     * 2027-01-10 against 2026-12-01 gives 40 + 1 = 41. The same day gives 1, and the result is
     * positive when the first date is later. Returns 0 on a parse failure.
     */
    public static int daysBetween(String smdate, String bdate) {
        int days = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date small = sdf.parse(smdate);
            Date large = sdf.parse(bdate);

            // Dividing by 86400000.0 and rounding absorbs a 23- or 25-hour day across a
            // daylight-saving change, so it still counts as one day.
            days = (int) Math.round((small.getTime() - large.getTime()) / 86400000.0) + 1;
        } catch (Exception e) {
            return 0;
        }
        return days;
    }


    /**
     * Hours are not wrapped at 24. For example, 3725000 ms gives 1 hour, the 125000 ms left give 2
     * minutes, and 3725000 % 60000 = 5000 gives 5 seconds, so the result is 1时02分05秒.
     */
    public static String formatDurationMillis(long millis) {
        long hours = millis / (3600 * 1000);
        long minute = (millis % (3600 * 1000)) / (60 * 1000);
        long second = (millis % (60 * 1000)) / 1000;
        return String.format("%d时%02d分%02d秒", hours, minute, second);
    }

    public static String formatDurationSeconds(int seconds) {
        long hours = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        long second = seconds % 60;
        return String.format("%d时%02d分%02d秒", hours, minute, second);
    }

    /**
     * Leftover seconds are dropped, not rounded: 3725 seconds gives 1时02分.
     */
    public static String formatHourMinute(int seconds) {
        long hours = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        return String.format("%d时%02d分", hours, minute);
    }

}
