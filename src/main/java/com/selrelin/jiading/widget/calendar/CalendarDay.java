/*
 * Mutable model for one calendar cell: year, 1-based month, day of month, weekday index with 0 for
 * Sunday, lunar label, a selected flag and an empty flag. The adapter draws empty days as blank
 * cells and changes the selected flag when a cell is tapped. fromMillis builds a day from a
 * timestamp using the default time zone.
 */
package com.selrelin.jiading.widget.calendar;

import java.util.Calendar;
import java.util.Date;

public class CalendarDay {
    private boolean selected;
    private int dayOfWeek; //0 - Sunday
    private int dayOfMonth;
    /**
     * Holds a 1-based month, as fromMillis stores it and as CalendarDateUtils expects.
     */
    private int month;
    private int year;
    private String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private String lunar;
    /**
     * Can only be set through the constructor, so a day's placeholder status never changes
     * afterwards.
     */
    private boolean empty;

    /**
     * Leaves every number at 0, lunar null, and the day neither empty nor selected.
     */
    public CalendarDay() {

    }

    public CalendarDay(boolean empty) {
        this.empty = empty;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEmpty() {
        return empty;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int day) {
        this.dayOfMonth = day;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public static CalendarDay fromMillis(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeInMillis));
        int year = c.get(Calendar.YEAR);
        // Adding 1 converts Calendar's 0-based month to the 1-based month used everywhere else
        // here.
        int month = c.get(Calendar.MONTH) + 1;
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        CalendarDay day = new CalendarDay();
        day.setYear(year);
        day.setMonth(month);
        day.setDayOfMonth(dayOfMonth);
        // The weekday is recomputed by formatting and parsing the date, which yields 0 for Sunday;
        // a failed parse also yields 0.
        day.setDayOfWeek(CalendarDateUtils.getWeekdayIndex(year, month, dayOfMonth));
        return day;
    }

    @Override
    public String toString() {
        // weekNames is left out of the text form.
        return "Day{" +
                "isSelected=" + selected +
                ", isEmpty=" + empty +
                ", dayOfWeek=" + dayOfWeek +
                ", dayOfMonth=" + dayOfMonth +
                ", month=" + month +
                ", year=" + year +
                ", lunar='" + lunar + '\'' +
                '}';
    }
}
