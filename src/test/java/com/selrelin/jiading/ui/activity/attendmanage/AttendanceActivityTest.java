package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J34: clock in from the home screen; the location decides a normal or an outside punch. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
        PeopleRun.withAvatar(AppRun.MANAGER);
    }

    private AttendanceActivity openAttendance(String location) {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        // the fix as DataServer hands it on (its bound service does not run under Robolectric)
        String[] ll = location.split(",");
        UserInfo.getInstance().setGpsData(new GpsData(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
        AppRun.click(main, R.id.btn_attendance);
        AttendanceActivity attendance = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitUntil(() -> PeopleRun.shows(attendance, "项目部考勤组"));
        AppRun.idle();
        return attendance;
    }

    @Test
    public void punchInsideThePlaceIsANormalPunch() {
        AttendanceActivity attendance = openAttendance("31.383,121.265");
        PeopleRun.layout(attendance);
        attendance.findViewById(R.id.rv_list).findViewById(R.id.layout_attendance_status).performClick();
        AppRun.waitUntil(() -> !PeopleRun.stored("attendanceRecord").isEmpty());
        Map<String, Object> record = PeopleRun.stored("attendanceRecord").get(0);
        assertEquals("1", String.valueOf(record.get("checkType")));
        assertEquals("1", String.valueOf(record.get("poiId")));
        assertEquals("1", String.valueOf(record.get("checkIn")));
    }

    @Test
    public void punchOutsideThePlaceGoesToTheOutsideForm() {
        AttendanceActivity attendance = openAttendance("39.9,116.4");
        PeopleRun.layout(attendance);
        attendance.findViewById(R.id.rv_list).findViewById(R.id.layout_attendance_status).performClick();
        Intent next = AppRun.nextStarted(attendance);
        assertEquals(AttendanceOutsideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PeopleRun.stored("attendanceRecord").isEmpty());
    }

    @Test
    public void switchedGroupBringsItsRule() {
        AttendanceActivity attendance = openAttendance("31.30,121.20");
        // away from the project office, this punch would be an outside one
        AppRun.click(attendance, R.id.btn_select_attendance_group);
        PickerDialog<?> picker = ReflectionHelpers.getField(attendance, "groupPicker");
        picker.selectItem("拌合站考勤组");
        android.view.View confirm = new android.view.View(attendance);
        confirm.setId(R.id.btn_confirm);
        picker.onClick(confirm);
        AppRun.waitUntil(() -> PeopleRun.shows(attendance, "拌合站考勤组") && PeopleRun.shows(attendance, "07:00"));
        PeopleRun.layout(attendance);
        attendance.findViewById(R.id.rv_list).findViewById(R.id.layout_attendance_status).performClick();
        AppRun.waitUntil(() -> !PeopleRun.stored("attendanceRecord").isEmpty());
        Map<String, Object> record = PeopleRun.stored("attendanceRecord").get(0);
        assertEquals("2", String.valueOf(record.get("configId")));
        assertEquals("2", String.valueOf(record.get("poiId")));
        assertEquals("1", String.valueOf(record.get("checkType")));
    }
}
