package com.selrelin.jiading.widget.calendarlog;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selrelin.jiading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The construction log calendar: pages are months (or weeks), taps select days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarAdapterTest {

    private MonthPager pager;
    private CalendarAdapter adapter;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new MonthPager(activity);
        pager.setViewHeight(600);
        activity.setContentView(pager);
        adapter = new CalendarAdapter(activity, new DateSelectListener() {
            @Override
            public void onPositionSelected(int position) {
                events.add(position);
            }

            @Override
            public void onDateSelected(CalendarDate date) {
                events.add(date);
            }
        }, CalendarMode.WeekStart.Monday, new CalendarDayRenderer(activity, R.layout.custom_day));
        adapter.selectDate(new CalendarDate(2023, 12, 20));
        pager.setAdapter(adapter);
        pager.setCurrentItem(MonthPager.CENTER_PAGE);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CalendarDate shown() {
        return adapter.getCells().get(pager.getCurrentItem() % 3).getSeedDate();
    }

    @Test
    public void pagingMovesOneMonthAcrossTheYear() {
        assertEquals("2023-12-20", shown().toString());
        pager.setCurrentItem(MonthPager.CENTER_PAGE + 1);
        idle();
        assertEquals(2024, shown().getYear());
        assertEquals(1, shown().getMonth());
        pager.setCurrentItem(MonthPager.CENTER_PAGE - 1);
        idle();
        assertEquals(2023, shown().getYear());
        assertEquals(11, shown().getMonth());
    }

    @Test
    public void weekModePagesBySevenDays() {
        adapter.expandToRow(pager.getRowIndex());
        assertEquals(CalendarMode.CalendarModeType.WEEK, adapter.getMode());
        pager.setCurrentItem(MonthPager.CENTER_PAGE + 1);
        idle();
        assertEquals("2023-12-27", shown().toString());
        adapter.showWeekView();
        assertEquals(CalendarMode.CalendarModeType.MONTH, adapter.getMode());
    }

    @Test
    public void selectedDayRowIsTheRowIndex() {
        // December 2023 starts on a Friday: with Monday first, the 20th is in the fourth row
        assertEquals(3, pager.getRowIndex());
        assertEquals(pager.getCellHeight() * 3, pager.getTopMovableDistance());
    }

    @Test
    public void tappingANextMonthDayAsksForTheNextPage() {
        CalendarCell cell = adapter.getCells().get(pager.getCurrentItem() % 3);
        Day last = cell.getWeeks()[5].days[6];
        assertEquals(DayType.NEXT_MONTH, last.getStatus());
        adapter.onDayTapped(last);
        assertEquals(MonthPager.CENTER_PAGE + 1, events.get(0));
        assertEquals(last.getData(), events.get(1));
    }
}
