package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** An outside punch (not a normal one) gets a correction applied for from my records, which then follows it. */
public class PunchRepairTest extends AppCase {

    @Before
    public void setUp() {
        PeopleRun.withAvatar(AppRun.MANAGER);
    }

    @Test
    public void outsidePunchIsCorrectedAndTheApplicationFollowed() {
        Activity main = AppRun.signInAt(AppRun.MANAGER, 39.9, 116.4);
        AppRun.click(main, R.id.btn_attendance);
        ActivityController<AttendanceActivity> home = Robolectric.buildActivity(AttendanceActivity.class, AppRun.nextStarted(main)).setup();
        AttendanceActivity attendance = home.get();
        AppRun.waitUntil(() -> PeopleRun.shows(attendance, "项目部考勤组"));
        AppRun.idle();
        AttendanceActivityTest.relocate(attendance);
        AppRun.layout(attendance);
        attendance.findViewById(R.id.rv_list).findViewById(R.id.layout_attendance_status).performClick();
        // away from every place: the outside screen confirms and hands the punch back (singleTask: a new intent)
        AttendanceOutsideActivity outside = AppRun.start(AppRun.nextStarted(attendance));
        AppRun.click(outside, R.id.btn_confirm);
        home.newIntent(AppRun.nextStarted(outside));
        AppRun.waitUntil(() -> !AppRun.stored("attendanceRecord").isEmpty());
        Map<String, Object> punch = AppRun.stored("attendanceRecord").get(0);
        assertEquals("2", String.valueOf(punch.get("checkType")));

        PeopleRun.titleIcon(attendance, R.id.title_view);
        ActivityController<ClockNewInRecordActivity> c = Robolectric.buildActivity(ClockNewInRecordActivity.class, AppRun.nextStarted(attendance)).setup();
        ClockNewInRecordActivity records = c.get();
        String apply = records.getString(R.string.apply_replace) + "》";
        AppRun.waitUntil(() -> FlowFormRun.row(records, R.id.recyclerView, 0).contains(apply));
        assertTrue(FlowFormRun.row(records, R.id.recyclerView, 0), FlowFormRun.row(records, R.id.recyclerView, 0).contains(records.getString(R.string.field_personnel)));
        tapRepair(records);
        Intent next = PeopleRun.next(records);
        assertEquals(AttendanceConfigurationActivity.class.getName(), next.getComponent().getClassName());
        FlowFormRun.submit(AppRun.start(next), "补卡原因", "定位漂移");

        Map<String, Object> application = AppRun.stored("checkApply").get(0);
        assertEquals("定位漂移", application.get("reason"));
        assertEquals(punch.get("checkDay") + " 09:00", application.get("applyCheckTime"));
        // back on my records: the punch now shows its application under approval, which opens its detail
        c.pause().resume();
        String pending = records.getString(R.string.apply_clock_under_approval) + "》";
        AppRun.waitUntil(() -> FlowFormRun.row(records, R.id.recyclerView, 0).contains(pending));
        AppRun.sleep(600);
        tapRepair(records);
        AttendanceConfigurationActivity detail = AppRun.start(PeopleRun.next(records));
        AppRun.waitUntil(() -> "定位漂移".equals(FlowFormRun.value(detail, "补卡原因")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void latePunchIsMarkedLateAndItsCorrectionCarriesTheStatus() {
        // a group whose check-in time (00:00) every punch today comes after
        ((List<Map<String, Object>>) AppRun.stored("attendanceRule").get(0).get("shiftList")).get(0).put("standardTime", "00:00");
        AttendanceActivity attendance = AttendanceActivityTest.openAttendance(31.383, 121.265);
        AttendanceActivityTest.punchButton(attendance, 0).performClick();
        AppRun.waitUntil(() -> !AppRun.stored("attendanceRecord").isEmpty());
        assertEquals("2", String.valueOf(AppRun.stored("attendanceRecord").get(0).get("checkStatus")));

        // in my records the normal (in-place) punch shows late and offers a correction, which carries that status
        PeopleRun.titleIcon(attendance, R.id.title_view);
        ClockNewInRecordActivity records = AppRun.start(AppRun.nextStarted(attendance));
        String apply = records.getString(R.string.apply_replace) + "》";
        AppRun.waitUntil(() -> FlowFormRun.row(records, R.id.recyclerView, 0).contains(apply));
        assertTrue(FlowFormRun.row(records, R.id.recyclerView, 0), FlowFormRun.row(records, R.id.recyclerView, 0).contains(records.getString(R.string.late)));
        tapRepair(records);
        FlowFormRun.submit(AppRun.start(PeopleRun.next(records)), "补卡原因", "路上堵车");
        assertEquals("2", String.valueOf(AppRun.stored("checkApply").get(0).get("checkStatus")));
    }

    private static void tapRepair(ClockNewInRecordActivity records) {
        AppRun.layout(records);
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_repair_attendance).performClick();
        AppRun.idle();
    }
}
