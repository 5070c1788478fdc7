package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.ui.adapter.attendance.CheckInStatisticsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** My month's statistics count this month's punches and name me. */
public class CheckingInNewStaticsPersonActivityTest extends AppCase {

    @Before
    public void setUp() {
        PeopleRun.withAvatar(AppRun.MANAGER);
    }

    @Test
    public void myPunchCountsInMyMonth() {
        AttendanceActivity attendance = AttendanceActivityTest.openAttendance(31.383, 121.265);
        AttendanceActivityTest.punchButton(attendance, 0).performClick();
        AppRun.waitUntil(() -> !AppRun.stored("attendanceRecord").isEmpty());

        MyCheckInAffairActivity affairs = AppRun.start(new Intent(attendance, MyCheckInAffairActivity.class));
        PeopleRun.tapRow(affairs, R.id.lv_func, 2);
        CheckingInNewStaticsPersonActivity month = AppRun.start(PeopleRun.next(affairs));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(month, "adapter") != null);
        CheckInStatisticsAdapter adapter = ReflectionHelpers.getField(month, "adapter");
        // one check-in inside the place: one attendance day, no outside punch
        assertEquals(1.0 + month.getString(R.string.day), adapter.getGroupText(0));
        assertEquals("0" + month.getString(R.string.times), adapter.getGroupText(6));
        assertEquals("张工", ((TextView) month.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("项目经理", ((TextView) month.findViewById(R.id.tv_role_name)).getText().toString());
        assertTrue(PeopleRun.texts(month), PeopleRun.shows(month, month.getString(R.string.attendance_statistics) + "("));
        // another person's month (as the department statistics open it): my punch is not counted there
        CheckingInNewStaticsPersonActivity theirs = AppRun.start(new Intent(month.getIntent()).putExtra("accountId", "10004"));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(theirs, "adapter") != null);
        assertEquals("0" + month.getString(R.string.day), ((CheckInStatisticsAdapter) ReflectionHelpers.getField(theirs, "adapter")).getGroupText(0));
    }
}
