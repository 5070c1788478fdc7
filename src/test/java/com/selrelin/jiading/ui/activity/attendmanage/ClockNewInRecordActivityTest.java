package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.widget.calendar.CalendarDay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: a punch made on the attendance screen shows in my clock-in records of its day, and only there (not in another person's). */
@RunWith(RobolectricTestRunner.class)
public class ClockNewInRecordActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
        PeopleRun.withAvatar(AppRun.MANAGER);
    }

    @Test
    public void myPunchShowsInMyRecords() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        UserInfo.getInstance().setGpsData(new GpsData(31.383, 121.265));
        AppRun.click(main, R.id.btn_attendance);
        AttendanceActivity attendance = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitUntil(() -> PeopleRun.shows(attendance, "项目部考勤组"));
        AppRun.idle();
        PeopleRun.layout(attendance);
        attendance.findViewById(R.id.rv_list).findViewById(R.id.layout_attendance_status).performClick();
        AppRun.waitUntil(() -> !PeopleRun.stored("attendanceRecord").isEmpty());

        PeopleRun.titleIcon(attendance, R.id.title_view);
        Intent next = AppRun.nextStarted(attendance);
        assertEquals(ClockNewInRecordActivity.class.getName(), next.getComponent().getClassName());
        ClockNewInRecordActivity records = AppRun.start(next);
        AppRun.waitUntil(() -> records.findViewById(R.id.recyclerView).getVisibility() == android.view.View.VISIBLE);
        // the punch, placed where it was made (the app sends no address), counted as today's one clock-in
        assertTrue(PeopleRun.texts(records), PeopleRun.shows(records, "31.383000,121.265000"));
        assertTrue(PeopleRun.texts(records), PeopleRun.shows(records, records.getString(R.string.today_count_of_clocking) + records.getString(R.string.colon) + 1));
        // the day before has no punch: the day's query goes by the date the punch was stamped with
        records.onDaySelected(CalendarDay.fromMillis(System.currentTimeMillis() - 24 * 3600 * 1000L));
        AppRun.waitUntil(() -> records.findViewById(R.id.ll_nodata).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, records.findViewById(R.id.recyclerView).getVisibility());
        // another person's records (as the statistics open them) of today: my punch is not theirs
        ClockNewInRecordActivity theirs = AppRun.start(new Intent(next).putExtra("accountId", "10004").putExtra("realName", "赵工"));
        AppRun.waitUntil(() -> theirs.findViewById(R.id.ll_data_static).getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.VISIBLE, theirs.findViewById(R.id.ll_nodata).getVisibility());
    }
}
