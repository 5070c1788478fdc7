package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Clock in from the home screen; the location decides a normal or an outside punch (the outside one: PunchRepairTest). */
public class AttendanceActivityTest extends AppCase {

    @Before
    public void setUp() {
        PeopleRun.withAvatar(AppRun.MANAGER);
    }

    /** The attendance screen, opened from the home screen with the phone at this place; its card's re-locate button has taken the fix. */
    public static AttendanceActivity openAttendance(double lat, double lng) {
        Activity main = AppRun.signInAt(AppRun.MANAGER, lat, lng);
        // the home screen builds its map panel a moment after it starts
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppRun.click(main, R.id.btn_attendance);
        AttendanceActivity attendance = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitUntil(() -> PeopleRun.shows(attendance, "项目部考勤组"));
        AppRun.idle();
        relocate(attendance);
        return attendance;
    }

    /** The card's re-locate button: the data service's one fix (the location stand-in's) is matched against the group's places. */
    static void relocate(AttendanceActivity attendance) {
        punchButton(attendance, 0);   // the rule is in (its match taken when it came): only the fix's match is waited for
        Object before = ReflectionHelpers.getField(attendance, "matchResult");
        ((androidx.recyclerview.widget.RecyclerView) attendance.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_re_location).performClick();
        AppRun.waitUntil(() -> ReflectionHelpers.getField(attendance, "matchResult") != before);
    }

    /** The punch button of the card at this position, once it shows. */
    public static android.view.View punchButton(AttendanceActivity attendance, int position) {
        androidx.recyclerview.widget.RecyclerView list = attendance.findViewById(R.id.rv_list);
        android.view.View[] button = new android.view.View[1];
        AppRun.waitUntil(() -> {
            AppRun.layout(attendance);
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            button[0] = row == null ? null : row.itemView.findViewById(R.id.layout_attendance_status);
            return button[0] != null && button[0].isShown();
        });
        return button[0];
    }

    @Test
    public void punchInsideThePlaceIsANormalPunchThenTheCardMovesToCheckOut() {
        AttendanceActivity attendance = openAttendance(31.383, 121.265);
        punchButton(attendance, 0).performClick();
        AppRun.waitUntil(() -> !AppRun.stored("attendanceRecord").isEmpty());
        Map<String, Object> record = AppRun.stored("attendanceRecord").get(0);
        assertEquals("1", String.valueOf(record.get("checkType")));
        assertEquals("1", String.valueOf(record.get("poiId")));
        assertEquals("1", String.valueOf(record.get("checkIn")));
        // the rule comes back with today's punch on its shift: the check-in card is done (at its place), the check-out card waits
        android.view.View done = ((androidx.recyclerview.widget.RecyclerView) attendance.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView;
        AppRun.waitUntil(() -> PeopleRun.shows(done, "嘉定项目部"));
        punchButton(attendance, 1).performClick();
        AppRun.waitUntil(() -> AppRun.stored("attendanceRecord").size() == 2);
        assertEquals("0", String.valueOf(AppRun.stored("attendanceRecord").get(1).get("checkIn")));
        assertEquals("2", String.valueOf(AppRun.stored("attendanceRecord").get(1).get("ruleId")));
    }

    @Test
    public void switchedGroupBringsItsRule() {
        AttendanceActivity attendance = openAttendance(31.30, 121.20);
        // away from the project office, this punch would be an outside one
        AppRun.click(attendance, R.id.btn_select_attendance_group);
        AppRun.pick("拌合站考勤组");
        AppRun.waitUntil(() -> PeopleRun.shows(attendance, "拌合站考勤组") && PeopleRun.shows(attendance, "07:00"));
        // the rule line reads the shift as begin-end, one dash between
        String rule = ((android.widget.TextView) attendance.findViewById(R.id.tv_attendance_rule)).getText().toString();
        assertTrue(rule, rule.endsWith(attendance.getString(R.string.number_of_time_spacing) + "07:00-17:00"));
        // the choice is kept: the screen opened again shows it
        AttendanceActivity again = AppRun.start(attendance.getIntent());
        AppRun.waitUntil(() -> PeopleRun.shows(again, "07:00"));
        assertTrue(PeopleRun.shows(again, "拌合站考勤组"));
        punchButton(again, 0).performClick();
        AppRun.waitUntil(() -> !AppRun.stored("attendanceRecord").isEmpty());
        Map<String, Object> record = AppRun.stored("attendanceRecord").get(0);
        assertEquals("2", String.valueOf(record.get("configId")));
        assertEquals("2", String.valueOf(record.get("poiId")));
        assertEquals("1", String.valueOf(record.get("checkType")));
    }
}
