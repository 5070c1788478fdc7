package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;

/** A punch made on the attendance screen shows in my clock-in records of its day, and only there (not in another person's). */
public class ClockNewInRecordActivityTest extends AppCase {

    @Before
    public void setUp() {
        PeopleRun.withAvatar(AppRun.MANAGER);
    }

    @Test
    public void myPunchShowsInMyRecords() {
        AttendanceActivity attendance = AttendanceActivityTest.openAttendance(31.383, 121.265);
        AttendanceActivityTest.punchButton(attendance, 0).performClick();
        AppRun.waitUntil(() -> !AppRun.stored("attendanceRecord").isEmpty());

        PeopleRun.titleIcon(attendance, R.id.title_view);
        Intent next = AppRun.nextStarted(attendance);
        assertEquals(ClockNewInRecordActivity.class.getName(), next.getComponent().getClassName());
        ClockNewInRecordActivity records = AppRun.start(next);
        // the list is shown from the start; the day's answer is in once it hides 暂无数据
        AppRun.waitUntil(() -> records.findViewById(R.id.recyclerView).getVisibility() == android.view.View.VISIBLE
                && records.findViewById(R.id.ll_nodata).getVisibility() == android.view.View.GONE);
        // the punch, placed where it was made (the app sends no address), counted as today's one clock-in
        assertTrue(PeopleRun.texts(records), PeopleRun.shows(records, "31.383000,121.265000"));
        assertTrue(PeopleRun.texts(records), PeopleRun.shows(records, records.getString(R.string.today_count_of_clocking) + records.getString(R.string.colon) + 1));
        // another day of the calendar has no punch: the day's query goes by the date the punch was stamped with
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
        tapDay(AppRun.layout(records).findViewById(R.id.calendar_view), String.valueOf(today > 1 ? today - 1 : 2));
        AppRun.waitUntil(() -> records.findViewById(R.id.ll_nodata).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, records.findViewById(R.id.recyclerView).getVisibility());
        // another person's records (as the statistics open them) of today: my punch is not theirs
        ClockNewInRecordActivity theirs = AppRun.start(new Intent(next).putExtra("accountId", "10004").putExtra("realName", "赵工"));
        AppRun.waitUntil(() -> theirs.findViewById(R.id.ll_data_static).getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.VISIBLE, theirs.findViewById(R.id.ll_nodata).getVisibility());
    }

    /** Taps the calendar's cell of this day of the month. */
    private static boolean tapDay(android.view.View view, String day) {
        if (view instanceof android.widget.TextView && day.equals(((android.widget.TextView) view).getText().toString()) && view.hasOnClickListeners()) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) if (tapDay(((android.view.ViewGroup) view).getChildAt(i), day)) return true;
        }
        return false;
    }
}
