package com.selrelin.jiading.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/** The attendance record calendar lays out one month, Sunday first, with the given day selected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarViewTest {

    @Test
    public void leapFebruaryStartsOnThursdayWithTheDaySelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView view = new CalendarView(activity);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.FEBRUARY, 14, 9, 0);
        view.showMonth(c.getTimeInMillis(), true);

        List<CalendarDay> days = view.getDays();
        assertEquals(4 + 29, days.size());
        for (int i = 0; i < 4; i++) {
            assertTrue(days.get(i).isEmpty());
        }
        CalendarDay first = days.get(4);
        assertEquals(1, first.getDayOfMonth());
        assertEquals(4, first.getDayOfWeek());
        int selected = 0;
        for (CalendarDay day : days) {
            if (day.isSelected()) {
                selected++;
                assertEquals(14, day.getDayOfMonth());
            }
        }
        assertEquals(1, selected);
    }
}
