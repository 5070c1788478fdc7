package com.selrelin.jiading.widget.calendarlog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of the log calendar for a MonthPager. Page MonthPager.CENTER_PAGE shows the month (or in
 * week mode the week) of the selected date; each page further right is one month (week) later.
 * Three CalendarCells are reused, page p using cell p % 3.
 */
public class CalendarAdapter extends PagerAdapter {

    private static final int CELLS = 3;

    private final ArrayList<CalendarCell> cells = new ArrayList<>();
    private final DateSelectListener selectListener;
    private final CalendarMode.WeekStart weekStart;
    private CalendarEventListener eventListener;
    private CalendarMode.CalendarModeType mode = CalendarMode.CalendarModeType.MONTH;
    private CalendarDate selectedDate = new CalendarDate();
    /** Date shown on CENTER_PAGE. */
    private CalendarDate centerSeed = new CalendarDate();
    private int currentPosition = MonthPager.CENTER_PAGE;
    private MonthPager pager;

    public CalendarAdapter(Context context, DateSelectListener selectListener, CalendarMode.WeekStart weekStart,
                           CalendarDayRenderer dayRenderer) {
        this.selectListener = selectListener;
        this.weekStart = weekStart;
        for (int i = 0; i < CELLS; i++) {
            cells.add(new CalendarCell(context, this, dayRenderer));
        }
    }

    public void setCalendarEventListener(CalendarEventListener listener) {
        this.eventListener = listener;
    }

    public ArrayList<CalendarCell> getCells() {
        return cells;
    }

    CalendarMode.WeekStart getWeekStart() {
        return weekStart;
    }

    CalendarDate getSelectedDate() {
        return selectedDate;
    }

    public CalendarMode.CalendarModeType getMode() {
        return mode;
    }

    /** Dates (yyyy-M-d) that get a mark; the value is the mark's kind. */
    public void setMarkedDates(HashMap<String, String> markedDates) {
        CalendarUtils.setCache(markedDates);
        refresh();
    }

    /** Selects date and shows it on the current page. */
    public void selectDate(CalendarDate date) {
        selectedDate = date;
        centerSeed = seedFor(date, MonthPager.CENTER_PAGE - currentPosition);
        refresh();
    }

    /** Shows the whole month of every page. */
    public void showWeekView() {
        setMode(CalendarMode.CalendarModeType.MONTH);
    }

    /** Shows only the given row of the current page (week mode). */
    public void expandToRow(int row) {
        CalendarCell cell = cells.get(currentPosition % CELLS);
        Week[] weeks = cell.getWeeks();
        if (row >= 0 && row < weeks.length && weeks[row] != null) {
            CalendarDate rowDate = weeks[row].days[0].getData();
            if (!inRow(selectedDate, weeks[row])) {
                centerSeed = rowDate.modifyDay(7 * (MonthPager.CENTER_PAGE - currentPosition));
            } else {
                centerSeed = selectedDate.modifyDay(7 * (MonthPager.CENTER_PAGE - currentPosition));
            }
        }
        setMode(CalendarMode.CalendarModeType.WEEK);
    }

    private static boolean inRow(CalendarDate date, Week week) {
        for (Day day : week.days) {
            if (day.getData().equals(date)) return true;
        }
        return false;
    }

    private void setMode(CalendarMode.CalendarModeType newMode) {
        if (newMode == mode) {
            refresh();
            return;
        }
        if (newMode == CalendarMode.CalendarModeType.MONTH) {
            // the month of the week shown becomes the current page's month
            CalendarDate shown = seedAt(currentPosition);
            mode = newMode;
            centerSeed = seedFor(shown, MonthPager.CENTER_PAGE - currentPosition);
        }
        mode = newMode;
        refresh();
        if (eventListener != null) {
            eventListener.onModeChanged(newMode);
        }
    }

    /** The seed date that puts date on the page `pagesAhead` pages after the centre. */
    private CalendarDate seedFor(CalendarDate date, int pagesAhead) {
        return mode == CalendarMode.CalendarModeType.WEEK ? date.modifyDay(7 * pagesAhead) : date.modifyMonth(pagesAhead);
    }

    CalendarDate seedAt(int position) {
        int delta = position - MonthPager.CENTER_PAGE;
        return mode == CalendarMode.CalendarModeType.WEEK ? centerSeed.modifyDay(7 * delta) : centerSeed.modifyMonth(delta);
    }

    void refresh() {
        for (int p = currentPosition - 1; p <= currentPosition + 1; p++) {
            cells.get(((p % CELLS) + CELLS) % CELLS).showDate(seedAt(p));
        }
        if (pager != null) {
            pager.setRowIndex(cells.get(currentPosition % CELLS).getSelectedRow());
            pager.requestLayout();
        }
    }

    int getCellHeight(int pageHeight) {
        if (pager != null && pager.getCellHeight() > 0) return pager.getCellHeight();
        return pageHeight / CalendarCell.ROWS;
    }

    void onDayTapped(Day day) {
        selectedDate = day.getData();
        if (day.getStatus() == DayType.PAST_MONTH && selectListener != null) {
            selectListener.onPositionSelected(currentPosition - 1);
        } else if (day.getStatus() == DayType.NEXT_MONTH && selectListener != null) {
            selectListener.onPositionSelected(currentPosition + 1);
        }
        refresh();
        if (selectListener != null) {
            selectListener.onDateSelected(day.getData());
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (container instanceof MonthPager) {
            pager = (MonthPager) container;
        }
        CalendarCell cell = cells.get(position % CELLS);
        cell.showDate(seedAt(position));
        if (cell.getParent() != null) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        container.addView(cell, 0);
        return cell;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            currentPosition = position;
            refresh();
        }
        if (pager != null) {
            pager.setRowIndex(cells.get(currentPosition % CELLS).getSelectedRow());
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // cells are reused; instantiateItem moves them
    }

    int getCurrentPosition() {
        return currentPosition;
    }

    public interface CalendarEventListener {
        void onModeChanged(CalendarMode.CalendarModeType newMode);
    }
}
