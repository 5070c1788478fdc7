package com.selrelin.jiading.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as rows of weeks (Sunday first); a tapped day is selected and reported to the
 * listener.
 */
public class CalendarView extends RecyclerView {

    private final List<CalendarDay> days = new ArrayList<>();
    private final CalendarAdapter adapter;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new CalendarAdapter(context, days);
        setAdapter(adapter);
    }

    public void setOnCalendarSelectListener(CalendarAdapter.CalendarSelectListener listener) {
        adapter.setOnCalendarSelectListener(listener);
    }

    /** Shows the month holding timeInMillis; with select, that day is shown selected. */
    public void showMonth(long timeInMillis, boolean select) {
        CalendarDay target = CalendarDay.fromMillis(timeInMillis);
        days.clear();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(target.getYear(), target.getMonth() - 1, 1);
        int leading = c.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < leading; i++) {
            days.add(new CalendarDay(true));
        }
        int count = CalendarDateUtils.getDaysInMonth(target.getYear(), target.getMonth());
        for (int d = 1; d <= count; d++) {
            CalendarDay day = new CalendarDay();
            day.setYear(target.getYear());
            day.setMonth(target.getMonth());
            day.setDayOfMonth(d);
            day.setDayOfWeek((leading + d - 1) % 7);
            day.setSelected(select && d == target.getDayOfMonth());
            days.add(day);
        }
        adapter.notifyDataSetChanged();
    }

}
