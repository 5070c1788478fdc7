package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

/** J40, J41: the project attendance statistics export a report for a period, which the report list shows. */
@RunWith(RobolectricTestRunner.class)
public class CheckInReportFormActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    private CheckInReportFormActivity openExport() {
        ProjectDepartStatictisActivity statistics = (ProjectDepartStatictisActivity) AppRun.openMenu("proAttendanceStatistic");
        assertEquals("1", statistics.getIntent().getStringExtra("checkInpermissionsType"));
        AppRun.click(statistics, R.id.tv_checking_in_form);
        return AppRun.start(AppRun.nextStarted(statistics));
    }

    private static long day(int d) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, d, 10, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void exportedReportComesBackInTheReportList() {
        CheckInReportFormActivity form = openExport();
        AppRun.click(form, R.id.item_begin_time);
        form.onConfirm(null, day(1));
        AppRun.click(form, R.id.item_end_time);
        form.onConfirm(null, day(10));
        AppRun.click(form, R.id.btn_confirm);
        LookReportFormActivity reports = AppRun.start(AppRun.nextStarted(form));

        Map<String, Object> export = PeopleRun.stored("attendanceExport").get(0);
        assertEquals("1", export.get("permissionType"));
        assertTrue(String.valueOf(export.get("startTime")).startsWith("2026-12-01"));
        assertTrue(String.valueOf(export.get("endTime")).startsWith("2026-12-10"));
        AppRun.idle();
        assertTrue(PeopleRun.texts(reports), PeopleRun.shows(reports, "attendance.xlsx"));
    }

    @Test
    public void endBeforeBeginIsRefused() {
        CheckInReportFormActivity form = openExport();
        AppRun.click(form, R.id.btn_confirm);
        assertEquals(form.getString(R.string.choice_begin_time), PeopleRun.toast());
        AppRun.click(form, R.id.item_begin_time);
        form.onConfirm(null, day(10));
        AppRun.click(form, R.id.item_end_time);
        form.onConfirm(null, day(1));
        assertEquals(form.getString(R.string.end_should_greater_then_start), PeopleRun.toast());
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(PeopleRun.stored("attendanceExport").isEmpty());
    }
}
