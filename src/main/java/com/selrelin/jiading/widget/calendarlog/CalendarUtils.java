/*
 * Static helpers for a calendar widget: month lengths with leap years, the column of a month's
 * first day for a Sunday- or Monday-start week, week-end dates, dp-to-pixel conversion and bounded
 * view movement. It also holds process-wide state that every caller shares: a string cache map, an
 * expanded flag and a scroll offset. animateScrollTo starts from the stored scroll offset and
 * rewrites it on every frame. The offset must therefore match the scrolled view's top before a new
 * animation starts.
 */
package com.selrelin.jiading.widget.calendarlog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class CalendarUtils {

    /**
     * Shared static map. getCache hands out this same instance, and setCache swaps in the caller's
     * map, after which clearCache empties the new one.
     */
    private static HashMap<String, String> cache = new HashMap<>();

    /**
     * Global flag that is read and written only through isExpanded and setExpanded, so every user
     * of this class sees the same value.
     */
    private static boolean expanded = false;


    /**
     * Top position of the animated child in pixels. animateScrollTo starts from it and updates it
     * on every frame.
     */
    private static int scrollOffset;

    /**
     * Month is 1-based. A month above 12 becomes January of the next year and one below 1 becomes
     * December of the previous year, e.g. (2023, 13) gives 31 for January 2024 and (2024, 0) gives
     * 31 for December 2023.
     */
    public static int daysInMonth(int year, int month) {

        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        int[] daysDefine = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Gregorian leap rule: 2024 and 2000 give February 29 days, while 1900 gives 28.
        if ((year % 4 == 0 && (year % 100 != 0)) || year % 400 == 0) {
            daysDefine[1] = 29;
        }
        int daysCount = 0;
        try {
            daysCount = daysDefine[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }
        return daysCount;
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentMonth() {
        // Calendar.MONTH is 0-based, so one is added to match the 1-based months used by the other
        // methods here.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the 0-based column of day 1 in a 7-column week grid, found from the weekday of
     * firstDayOfMonth.
     */
    public static int getFirstWeekdayOffset(int year, int month, CalendarMode.WeekStart weekStart) {
        int firstWeekdayOffset = 0;

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(firstDayOfMonth(year, month));

        if (weekStart == CalendarMode.WeekStart.Sunday) {
            // Will be a value between 1 (Sunday) and 7 (Saturday). We want Sunday to be index 0.
            firstWeekdayOffset = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        } else {
            // Get Monday to be the first day by calculate DAY_OF_WEEK index and make it into range 1-7
            firstWeekdayOffset = mCalendar.get(Calendar.DAY_OF_WEEK) + 5;
            // Wraps the +5 shift into 0..6: Monday (2) gives 7 then 0, Sunday (1) gives 6, and
            // Saturday (7) gives 12 then 5.
            if (firstWeekdayOffset >= 7) {
                firstWeekdayOffset -= 7;
            }
        }
        return firstWeekdayOffset;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date firstDayOfMonth(int year, int month) {
        // Pads single-digit months so the string matches yyyy-MM-dd, e.g. 3 becomes "03".
        String monthS = month > 9 ? month + "" : "0" + month;
        String firstDay = year + "-" + monthS + "-01";
        // Falls back to the current date and time if parsing fails. The parse uses the default
        // time zone, so a successful result is local midnight.
        Date firstDayDate = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            firstDayDate = sdf.parse(firstDay);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return firstDayDate;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp * scale + 0.5f);
    }

    public static HashMap<String, String> getCache() {
        return cache;
    }

    public static void setCache(HashMap<String, String> cache) {
        CalendarUtils.cache = cache;
    }

    public static void clearCache() {
        cache.clear();
    }

    /**
     * Moves the view up by delta pixels (down when delta is negative) while keeping its top within
     * [topBound, bottomBound], and returns the movement actually applied, with delta's sign.
     * Example: with top 100 and bounds 50..200, delta 30 gives a new top of 70 and returns 30,
     * while delta 80 is clamped to top 50 and returns 50.
     */
    public static int moveViewWithinBounds(View view, int delta, int topBound, int bottomBound) {
        int oldTop = view.getTop();
        int newTop = oldTop - delta;
        newTop = clamp(newTop, topBound, bottomBound);
        int value = newTop - oldTop;
        view.offsetTopAndBottom(value);
        return -value;
    }

    private static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        } else {
            return value;
        }
    }

    public static int getTouchSlop(Context context) {
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns the Sunday on or after the given date. The date is read back by parsing its toString
     * with yyyy-M-d, and today is used if that parse fails.
     */
    public static CalendarDate getNextSunday(CalendarDate firstDayOfWeek) {

        Calendar mCalendar = Calendar.getInstance();
        String s = firstDayOfWeek.toString();
        Date firstDay = new Date();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            firstDay = sdf.parse(s);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        mCalendar.setTime(firstDay);
        if (mCalendar.get(Calendar.DAY_OF_WEEK) != 1) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Wednesday (4) adds 7 - 4 + 1 = 4 days, and
            // a Sunday is returned unchanged.
            int offset = 7 - mCalendar.get(Calendar.DAY_OF_WEEK) + 1;
            mCalendar.add(Calendar.DATE, offset);
        }
        return new CalendarDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns the Saturday on or after the given date, parsed from its toString the same way as in
     * getNextSunday.
     */
    public static CalendarDate getSaturday(CalendarDate date) {

        Calendar mCalendar = Calendar.getInstance();
        String s = date.toString();
        Date firstDay = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            firstDay = sdf.parse(s);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        mCalendar.setTime(firstDay);

        // Saturday (7) adds 0 days and Sunday (1) adds 6.
        int offset = 7 - mCalendar.get(Calendar.DAY_OF_WEEK);
        mCalendar.add(Calendar.DATE, offset);
        return new CalendarDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isExpanded() {
        return expanded;
    }

    public static void setExpanded(boolean expanded) {
        CalendarUtils.expanded = expanded;
    }


    /**
     * Animates the child's top from the stored scrollOffset to dy over aniTime milliseconds, e.g.
     * offset 0 and dy 300 scrolls by 300. Each frame moves the child by the gap between the
     * scroller's current Y and the child's top, then records the new top. It then tells the
     * CoordinatorLayout so dependent views follow, and reposts itself until the scroller finishes.
     */
    public static void animateScrollTo(final CoordinatorLayout layout, final NestedScrollView childView, int dy, int aniTime) {
        final Scroller scroller = new Scroller(layout.getContext());
        scroller.startScroll(0, scrollOffset, 0, dy - scrollOffset, aniTime);
        ViewCompat.postOnAnimation(childView, new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    int moveDy = scroller.getCurrY() - childView.getTop();
                    childView.offsetTopAndBottom(moveDy);
                    setScrollOffset(childView.getTop());
                    layout.dispatchDependentViewsChanged(childView);
                    ViewCompat.postOnAnimation(childView, this);
                }
            }
        });
    }

    public static void setScrollOffset(int scrollOffset) {
        CalendarUtils.scrollOffset = scrollOffset;
    }

    public static int getScrollOffset() {
        return scrollOffset;
    }
}
