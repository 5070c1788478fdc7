package com.selrelin.jiading.ui.activity.monthworkplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Test;

/** J91: monthly work plans. */
public class MonthWorkPlanManageActivityTest extends AppCase {

    private MonthWorkPlanAddActivity openAdd() {
        Activity plans = AppRun.openMenu("monthPlan");
        assertEquals(MonthWorkPlanManageActivity.class, plans.getClass());
        AppRun.click(plans, R.id.top_bar_right);
        MonthWorkPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        AppRun.click(add, R.id.et_work_area);
        PourRun.pick("一工区");
        AppRun.click(add, R.id.tv_plan_month);
        PourRun.pickDate("2026-12");
        AppRun.click(add, R.id.tv_plan_month_start);
        PourRun.pickDate("2026-12-01");
        return add;
    }

    /** The plan's row opens it; its task editor adds the work area's part 7#墩身 (owner 赵工, the month's 2nd to 18th) and submits the tasks. Returns the editor. */
    private static Activity submitTasks(Activity list, String title, String month) {
        PourRun.tapRow(list, title);
        Activity detail = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(detail, R.id.top_bar_right);
        Activity edit = AppRun.start(AppRun.nextStarted(detail));
        AppRun.click(edit, R.id.top_bar_right);
        Intent toAdd = AppRun.nextStarted(edit);
        Activity addTasks = AppRun.start(toAdd);
        AppRun.waitUntil(() -> PourRun.shows(addTasks, "7#墩身"));
        AppRun.click(addTasks, R.id.tv_select_all);
        AppRun.click(addTasks, R.id.btn_submit);   // opens the owner and dates panel
        AppRun.click(addTasks, R.id.tv_owner_name);
        PourRun.pick("赵工");
        AppRun.click(addTasks, R.id.tv_end_time);   // days of the user's choice, within the plan's month (the end first: the start may not pass the one shown)
        PourRun.pickDate(month + "-18");
        AppRun.click(addTasks, R.id.tv_start_time);
        PourRun.pickDate(month + "-02");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // past the double-tap guard
        AppRun.click(addTasks, R.id.btn_submit);
        AppRun.waitUntil(addTasks::isFinishing);
        String dates = "计划起止日期：" + ((android.widget.TextView) addTasks.findViewById(R.id.tv_start_time)).getText() + "至"
                + ((android.widget.TextView) addTasks.findViewById(R.id.tv_end_time)).getText();
        org.robolectric.Shadows.shadowOf(edit).receiveResult(toAdd, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(addTasks).getResultIntent());
        AppRun.waitUntil(() -> PourRun.shows(edit, dates));   // the task row shows its start and end dates
        assertTrue(PourRun.shows(edit, "月计划占比：100.0%"));   // and all of it in its one month (of the plan's year)
        AppRun.click(edit, R.id.btn_submit);
        return edit;
    }

    private static String title(Activity a, String month) {
        return month.substring(0, 4) + a.getString(R.string.year) + Integer.parseInt(month.substring(5)) + a.getString(R.string.monthly_plan);
    }

    @Test
    public void workPlanOfTheMonthIsListedWithItsTasks() {
        // next year's first plan of the work area with its target task (J90), planned here with the same part
        com.selrelin.jiading.ui.activity.planmanage.PlanManageActivityTest.planWithTask("2027-01");
        Activity list = AppRun.openMenu("monthPlan");
        assertEquals(MonthWorkPlanManageActivity.class, list.getClass());
        AppRun.idle();
        AppRun.click(list, R.id.tv_month);   // the list opens on the project's month
        PourRun.pickDate("2027-01");
        AppRun.waitUntil(() -> PourRun.shows(list, title(list, "2027-01")));
        Activity edit = submitTasks(list, title(list, "2027-01"), "2027-01");
        AppRun.waitUntil(edit::isFinishing);
        // listed again: the target (the plan's J90 task: 60% of it in 2027-01) and planned amount (its work task, all of it in the month), their design amounts times those shares
        Activity listed = AppRun.start(new Intent(list, MonthWorkPlanManageActivity.class));
        String target = com.selrelin.jiading.utils.common.NumberUtils.formatAmount(((Number) AppRun.stored("monthPlanItem").get(0).get("designAmount")).doubleValue() * 60 / 100);
        String planned = com.selrelin.jiading.utils.common.NumberUtils.formatAmount(((Number) AppRun.stored("workMonthPlanItem").get(0).get("designAmount")).doubleValue());
        AppRun.idle();
        AppRun.click(listed, R.id.tv_month);
        PourRun.pickDate("2027-01");
        AppRun.waitUntil(() -> PourRun.shows(listed, listed.getString(R.string.target_planned_output_value) + "：" + target + "元")
                && PourRun.shows(listed, listed.getString(R.string.work_plan_output_value) + "：" + planned + "元"));
        PourRun.tapRow(listed, title(list, "2027-01"));
        Activity again = AppRun.start(AppRun.nextStarted(listed));
        AppRun.waitUntil(() -> PourRun.shows(again, target + "元") && PourRun.shows(again, planned + "元"));
        AppRun.waitUntil(() -> PourRun.shows(again, "7#墩身") && PourRun.shows(again, "赵工"));
        assertTrue(PourRun.shows(again, "月计划占比：100.0%"));   // its stored share of the plan's month
        assertTrue(PourRun.shows(again, "张队长") && PourRun.shows(again, "25天"));   // its head, 2027-01-01 to 01-25
        java.util.Map<String, Object> task = AppRun.stored("workMonthPlanItem").get(0);
        assertTrue(PourRun.shows(again, "计划起止日期：" + task.get("startDate") + "至" + task.get("endDate")));   // the task's own dates
        // the task's row opens its detail, as stored (with its plan's work area)
        PourRun.tapRow(again, "计划起止日期：" + task.get("startDate"));
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertEquals(MonthWorkPlanTaskDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> PourRun.shows(detail, "7#墩身") && PourRun.shows(detail, "一工区"));
    }

    @Test
    public void tasksOffThePlansTargetAreRefused() {
        // a plan made here has no target task: its planned amount (the part's 120000) is shown against the target, nothing is stored
        MonthWorkPlanAddActivity add = openAdd();
        AppRun.click(add, R.id.tv_plan_month_end);
        PourRun.pickDate("2026-12-25");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);
        assertEquals("2026-12-25", AppRun.stored("monthPlan").get(0).get("endDate"));
        Activity list = AppRun.start(new Intent(add, MonthWorkPlanManageActivity.class));
        AppRun.waitUntil(() -> PourRun.shows(list, title(list, "2026-12")));
        Activity edit = submitTasks(list, title(list, "2026-12"), "2026-12");
        AppRun.idle();
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.shows(dialog, "目标产值:0") && AppRun.shows(dialog, "计划产值:120000"));
        assertTrue(AppRun.shows(dialog, "计划产值与目标产值不一致"));
        assertTrue(AppRun.stored("workMonthPlanItem").isEmpty());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void planWithoutEndDateIsRefused() {
        MonthWorkPlanAddActivity add = openAdd();
        AppRun.click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.select_plan_finish_time), AppRun.lastToast());
        assertTrue(AppRun.stored("monthPlan").isEmpty());
    }
}
