package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import java.util.Map;

/** The project attendance statistics export a report for a period, which the report list shows. */
public class CheckInReportFormActivityTest extends AppCase {

    private CheckInReportFormActivity openExport() {
        ProjectDepartStatictisActivity statistics = (ProjectDepartStatictisActivity) AppRun.openMenu("proAttendanceStatistic");
        assertEquals("1", statistics.getIntent().getStringExtra("checkInpermissionsType"));
        AppRun.click(statistics, R.id.tv_checking_in_form);
        return AppRun.start(AppRun.nextStarted(statistics));
    }

    @Test
    public void j40TodaysPunchesAreCountedPerDepartment() {
        PeopleRun.withAvatar(AppRun.MANAGER);
        AttendanceActivity attendance = AttendanceActivityTest.openAttendance(31.383, 121.265);
        AttendanceActivityTest.punchButton(attendance, 0).performClick();
        AppRun.waitUntil(() -> AppRun.stored("attendanceRecord").size() == 1);
        AppRun.closeScreens();
        String status = String.valueOf(AppRun.stored("attendanceRecord").get(0).get("checkStatus"));

        ProjectDepartStatictisActivity statistics = (ProjectDepartStatictisActivity) AppRun.openMenu("proAttendanceStatistic");
        // the day shown first is yesterday, with no punch; today is picked in the date dialog
        AppRun.layout(statistics);
        AppRun.tap(statistics.findViewById(R.id.tv_act_selector));
        java.util.Calendar today = java.util.Calendar.getInstance();
        PeopleRun.pickDate(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        AppRun.waitUntil(() -> PeopleRun.shows(statistics, "嘉定一号线项目部"));
        // a check-in after 09:00 is late (2), else normal (1)
        assertEquals("2".equals(status) ? "1" : "0", ((android.widget.TextView) statistics.findViewById(R.id.tv_day_later)).getText().toString());
        assertEquals("0", ((android.widget.TextView) statistics.findViewById(R.id.tv_day_out_card)).getText().toString());
        assertEquals("0", ((android.widget.TextView) statistics.findViewById(R.id.tv_day_leave)).getText().toString());   // no leave takes in the day

        // a tap on the chart opens the day's detail of the departments
        android.view.View pie = statistics.findViewById(R.id.pie_chart_statistics);
        AppRun.tap(pie, pie.getWidth() / 2f + Math.min(pie.getWidth(), pie.getHeight()) * 0.4f, pie.getHeight() / 2f);
        ProjectActCheckInStatictisActivity detail = AppRun.start(PeopleRun.next(statistics));
        AppRun.waitUntil(() -> PeopleRun.shows(AppRun.layout(detail).findViewById(R.id.lvExp1), "嘉定一号线项目部"));   // its list (the heading shows the department at once)
        // the department's attendance staff (seeded), of them the one who punched
        assertTrue(PeopleRun.texts(detail), PeopleRun.shows(detail, "(共3人/应出勤3人/未出勤2人)"));
        // its six counts, each under its own label
        assertTrue(PeopleRun.texts(detail), PeopleRun.shows(detail, "缺卡/迟到/早退/外勤/出差/请假:"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDepartmentsDetailCountsItsLatePunchesAndListsItsPeople() {
        // a group whose check-in time (00:00) the manager's punch today comes after (late); then at 23:59 the driver's is on time
        Map<String, Object> shift = ((java.util.List<Map<String, Object>>) AppRun.stored("attendanceRule").get(0).get("shiftList")).get(0);
        shift.put("standardTime", "00:00");
        PeopleRun.withAvatar(AppRun.MANAGER);
        PeopleRun.withAvatar(AppRun.DRIVER);
        AttendanceActivityTest.punchButton(AttendanceActivityTest.openAttendance(31.383, 121.265), 0).performClick();
        AppRun.waitUntil(() -> AppRun.stored("attendanceRecord").size() == 1);
        AppRun.closeScreens();
        shift.put("standardTime", "23:59");
        android.app.Activity home = AppRun.signInAt(AppRun.DRIVER, 31.383, 121.265);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppRun.waitUntil(() -> home.findViewById(R.id.btn_attendance) != null);
        AppRun.click(home, R.id.btn_attendance);
        AttendanceActivity attendance = AppRun.start(AppRun.nextStarted(home));
        AppRun.waitUntil(() -> PeopleRun.shows(attendance, "项目部考勤组"));
        AppRun.idle();
        AttendanceActivityTest.relocate(attendance);
        AttendanceActivityTest.punchButton(attendance, 0).performClick();
        AppRun.waitUntil(() -> AppRun.stored("attendanceRecord").size() == 2);
        AppRun.closeScreens();

        ProjectDepartStatictisActivity statistics = (ProjectDepartStatictisActivity) AppRun.openMenu("proAttendanceStatistic");
        AppRun.layout(statistics);
        AppRun.tap(statistics.findViewById(R.id.tv_act_selector));
        java.util.Calendar today = java.util.Calendar.getInstance();
        PeopleRun.pickDate(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        AppRun.waitUntil(() -> PeopleRun.shows(AppRun.layout(statistics).findViewById(R.id.recyclerView1), "嘉定一号线项目部"));
        // the department's row reads its own absent/late/early punches
        assertTrue(PeopleRun.texts(statistics), PeopleRun.shows(statistics.findViewById(R.id.recyclerView1), "缺卡/迟到/早退：0/1/0人"));
        // the department's row opens its detail: its late punch counted, its people listed with them
        PeopleRun.tapRow(statistics, R.id.recyclerView1, 0);
        ProjectDepartActCheckInActivity detail = AppRun.start(PeopleRun.next(statistics));
        AppRun.waitUntil(() -> PeopleRun.shows(detail, "迟到(1)"));
        androidx.recyclerview.widget.RecyclerView people = detail.findViewById(R.id.recyclerView);
        AppRun.waitUntil(() -> PeopleRun.shows(people, "王师傅"));
        String rows = PeopleRun.texts(detail);
        assertTrue(rows, rows.contains("张工 | (项目经理) | 嘉定一号线项目部 | 出勤、迟到"));
        assertTrue(rows, rows.contains("王师傅 | (运输司机) | 嘉定一号线项目部 | 出勤 | "));
        assertTrue(rows, rows.contains("赵工 | (项目经理) | 嘉定一号线项目部 | "));
        assertTrue(rows, !rows.contains("赵工 | (项目经理) | 嘉定一号线项目部 | 出勤"));
        // a label narrows the list: 迟到 to the late one, 全部 everyone again, 未打卡 to the one without a punch
        tapLabel(detail, "迟到(1)");
        AppRun.waitUntil(() -> !PeopleRun.shows(detail, "王师傅"));
        assertTrue(PeopleRun.texts(detail), PeopleRun.shows(detail, "张工") && !PeopleRun.shows(detail, "赵工"));
        tapLabel(detail, "全部");
        AppRun.waitUntil(() -> PeopleRun.shows(detail, "王师傅") && PeopleRun.shows(detail, "赵工") && PeopleRun.shows(detail, "张工"));
        tapLabel(detail, "未打卡(1)");
        AppRun.waitUntil(() -> !PeopleRun.shows(detail, "张工"));
        assertTrue(PeopleRun.texts(detail), PeopleRun.shows(detail, "赵工") && !PeopleRun.shows(detail, "王师傅"));

        // the month view's department row opens the month's detail: under 迟到 the late one with his late days of the month
        AppRun.closeScreens();
        ProjectDepartStatictisActivity month = (ProjectDepartStatictisActivity) AppRun.openMenu("proAttendanceStatistic");
        AppRun.tap(AppRun.layout(month).findViewById(R.id.tv_month_statistics));
        AppRun.waitUntil(() -> PeopleRun.shows(AppRun.layout(month).findViewById(R.id.recyclerView2), "嘉定一号线项目部"));
        PeopleRun.tapRow(month, R.id.recyclerView2, 0);
        ProjectDepartMonthCheckInActivity monthDetail = AppRun.start(PeopleRun.next(month));
        AppRun.waitUntil(() -> PeopleRun.shows(monthDetail, "王师傅"));
        tapLabel(monthDetail, "迟到(1)");
        AppRun.waitUntil(() -> !PeopleRun.shows(monthDetail, "王师傅"));
        assertTrue(PeopleRun.texts(monthDetail), PeopleRun.texts(monthDetail).contains("张工 | (项目经理) | 嘉定一号线项目部 | 1天") && !PeopleRun.shows(monthDetail, "赵工"));
        // the label that filters the absentees says so: no one absent, no one listed
        tapLabel(monthDetail, "旷工(0)");
        AppRun.waitUntil(() -> !PeopleRun.shows(monthDetail, "张工"));
    }

    /** Taps the filter label of the department detail that reads this text. */
    private static void tapLabel(android.app.Activity detail, String text) {
        android.view.ViewGroup labels = AppRun.layout(detail).findViewById(R.id.labels);
        for (int i = 0; i < labels.getChildCount(); i++)
            if (((android.widget.TextView) labels.getChildAt(i)).getText().toString().equals(text)) { AppRun.tap(labels.getChildAt(i)); return; }
        throw new AssertionError(PeopleRun.texts(detail));
    }

    @Test
    public void reportOfChosenStaffComesBackInTheReportList() throws java.io.IOException {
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
        AppRun.layout(staff);
        AppRun.tap(((androidx.recyclerview.widget.RecyclerView) staff.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_check));
        AppRun.click(staff, R.id.btn_confirm);
        form.newIntent(PeopleRun.next(staff));

        AppRun.click(export, R.id.btn_confirm);
        LookReportFormActivity reports = AppRun.start(AppRun.nextStarted(export));
        Map<String, Object> saved = AppRun.stored("attendanceExport").get(0);
        assertEquals("1", saved.get("permissionType"));
        assertEquals("3", saved.get("searchType"));
        assertEquals("2026-12-01", saved.get("startTime"));
        assertEquals("2026-12-10", saved.get("endTime"));
        assertEquals(java.util.List.of("10003"), saved.get("accountIds"));
        AppRun.waitUntil(() -> PeopleRun.shows(reports, "2026-12-01至2026-12-10.txt"));
        // the served report: a heading, then the chosen person's punches of those days (none)
        try (java.io.InputStream in = new java.net.URL(String.valueOf(saved.get("filePath"))).openStream()) {
            assertEquals("账号\t日期\t打卡时间\t考勤状态\n", new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    @Test
    public void endBeforeBeginIsRefused() {
        CheckInReportFormActivity form = openExport();
        AppRun.click(form, R.id.btn_confirm);
        assertEquals(form.getString(R.string.choice_begin_time), AppRun.lastToast());
        AppRun.click(form, R.id.item_begin_time);
        PeopleRun.pickDate(2026, 12, 10);
        AppRun.click(form, R.id.item_end_time);
        PeopleRun.pickDate(2026, 12, 1);
        assertEquals(form.getString(R.string.end_should_greater_then_start), AppRun.lastToast());
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(AppRun.stored("attendanceExport").isEmpty());
    }

    @Test
    public void beginMovedPastTheEndIsRefused() {
        CheckInReportFormActivity form = openExport();
        AppRun.click(form, R.id.item_begin_time);
        PeopleRun.pickDate(2026, 12, 1);
        AppRun.click(form, R.id.item_end_time);
        PeopleRun.pickDate(2026, 12, 10);
        // a begin after the chosen end is refused; the period keeps its begin
        AppRun.click(form, R.id.item_begin_time);
        PeopleRun.pickDate(2026, 12, 20);
        assertEquals(form.getString(R.string.end_should_greater_then_start), AppRun.lastToast());
        AppRun.click(form, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("attendanceExport").isEmpty());
        assertEquals("2026-12-01", AppRun.stored("attendanceExport").get(0).get("startTime"));
        assertEquals("2026-12-10", AppRun.stored("attendanceExport").get(0).get("endTime"));
    }
}
