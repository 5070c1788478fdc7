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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import java.util.Map;

/** J40, J41: the project attendance statistics export a report for a period, which the report list shows. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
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

    @Test
    public void reportOfChosenStaffComesBackInTheReportList() {
        CheckInReportFormActivity first = openExport();
        ActivityController<CheckInReportFormActivity> form = Robolectric.buildActivity(CheckInReportFormActivity.class, first.getIntent()).setup();
        CheckInReportFormActivity export = form.get();
        AppRun.click(export, R.id.item_begin_time);
        PeopleRun.pickDate(2026, 12, 1);
        AppRun.click(export, R.id.item_end_time);
        PeopleRun.pickDate(2026, 12, 10);

        // by staff: the project's staff to choose from, one of them ticked
        AppRun.click(export, R.id.iv_staff);
        AppRun.click(export, R.id.item_choose_person);
        ChooseStaffActivity staff = AppRun.start(PeopleRun.next(export));
        AppRun.waitUntil(() -> PeopleRun.shows(staff, "王师傅"));
        AppRun.snap(staff, "j41-choose-staff");
        PeopleRun.layout(staff);
        PeopleRun.touch(((androidx.recyclerview.widget.RecyclerView) staff.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_check));
        AppRun.click(staff, R.id.btn_confirm);
        form.newIntent(PeopleRun.next(staff));

        AppRun.click(export, R.id.btn_confirm);
        LookReportFormActivity reports = AppRun.start(AppRun.nextStarted(export));
        Map<String, Object> saved = PeopleRun.stored("attendanceExport").get(0);
        assertEquals("1", saved.get("permissionType"));
        assertEquals("3", saved.get("searchType"));
        assertEquals("2026-12-01", saved.get("startTime"));
        assertEquals("2026-12-10", saved.get("endTime"));
        assertEquals(java.util.List.of("10003"), saved.get("accountIds"));
        AppRun.waitUntil(() -> PeopleRun.shows(reports, "attendance.xlsx"));
    }

    @Test
    public void endBeforeBeginIsRefused() {
        CheckInReportFormActivity form = openExport();
        AppRun.click(form, R.id.btn_confirm);
        assertEquals(form.getString(R.string.choice_begin_time), PeopleRun.toast());
        AppRun.click(form, R.id.item_begin_time);
        PeopleRun.pickDate(2026, 12, 10);
        AppRun.click(form, R.id.item_end_time);
        PeopleRun.pickDate(2026, 12, 1);
        assertEquals(form.getString(R.string.end_should_greater_then_start), PeopleRun.toast());
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(PeopleRun.stored("attendanceExport").isEmpty());
    }
}
