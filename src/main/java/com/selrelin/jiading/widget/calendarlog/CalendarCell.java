package com.selrelin.jiading.widget.calendarlog;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * One page of the log calendar: the month (six rows) or, in week mode, the one row that holds the
 * seed date. A tapped day is reported to the adapter.
 */
public class CalendarCell extends View {

    static final int ROWS = 6;

    private final CalendarAdapter adapter;
    private final CalendarDayRenderer renderer;
    private CalendarDate seedDate = new CalendarDate();
    private final Week[] weeks = new Week[ROWS];
    private int selectedRow = 0;
    /** Row of the seed date: the row shown in week mode. */
    private int seedRow = 0;

    CalendarCell(Context context, CalendarAdapter adapter, CalendarDayRenderer renderer) {
        super(context);
        this.adapter = adapter;
        this.renderer = renderer;
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    void showDate(CalendarDate seed) {
        this.seedDate = seed;
        buildWeeks();
        invalidate();
    }

    /** Row (0-5) of the selected day in this page, or of the seed date when none is shown. */
    int getSelectedRow() {
        return selectedRow;
    }

    Week[] getWeeks() {
        return weeks;
    }

    void buildWeeks() {
        int offset = CalendarUtils.getFirstWeekdayOffset(seedDate.year, seedDate.month, adapter.getWeekStart());
        CalendarDate first = new CalendarDate(seedDate.year, seedDate.month, 1).modifyDay(-offset);
        CalendarDate selected = adapter.getSelectedDate();
        seedRow = (offset + seedDate.day - 1) / 7;
        selectedRow = seedRow;
        for (int row = 0; row < ROWS; row++) {
            Week week = new Week(row);
            for (int col = 0; col < 7; col++) {
                CalendarDate date = first.modifyDay(row * 7 + col);
                DayType type;
                if (date.month != seedDate.month) {
                    type = (date.year * 12 + date.month) < (seedDate.year * 12 + seedDate.month) ? DayType.PAST_MONTH : DayType.NEXT_MONTH;
                } else if (date.equals(selected)) {
                    type = DayType.SELECT;
                    selectedRow = row;
                } else {
                    type = DayType.CURRENT_MONTH;
                }
                week.days[col] = new Day(type, date, row, col);
            }
            weeks[row] = week;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0) return;
        int cellWidth = getWidth() / 7;
        int cellHeight = adapter.getCellHeight(getHeight());
        renderer.setCellSize(cellWidth, cellHeight);
        boolean weekMode = adapter.getMode() == CalendarMode.CalendarModeType.WEEK;
        for (Week week : weeks) {
            if (week == null) continue;
            if (weekMode && week.index != seedRow) continue;
            for (Day day : week.days) {
                Day shown = weekMode ? new Day(day.getStatus(), day.getData(), 0, day.getIndex()) : day;
                renderer.draw(canvas, shown);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
            int row = (int) (event.getY() / Math.max(1, adapter.getCellHeight(getHeight())));
            if (adapter.getMode() == CalendarMode.CalendarModeType.WEEK) {
                row = seedRow;
            }
            if (row >= 0 && row < ROWS && weeks[row] != null) {
                adapter.onDayTapped(weeks[row].days[col]);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
