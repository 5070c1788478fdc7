package com.selrelin.jiading.ui.activity.monthworkplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.utils.common.NumberUtils;

import org.junit.Test;

/** Monthly work plans. */
public class MonthWorkPlanManageActivityTest extends AppCase {

    private MonthWorkPlanAddActivity openAdd() {
        Activity plans = AppRun.openMenu("monthPlan");
        assertEquals(MonthWorkPlanManageActivity.class, plans.getClass());
        AppRun.click(plans, R.id.top_bar_right);
        MonthWorkPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        AppRun.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(add, "workAreas") != null);   // its area picker opens once the work areas have come
        AppRun.click(add, R.id.btn_submit);   // no work area yet: asked for it
        assertEquals(add.getString(R.string.please_select_the_work_area), AppRun.lastToast());
        PourRun.tapField(add, "工区");   // each picker by its label
        PourRun.pick("一工区");
        PourRun.tapField(add, "计划月份");
        PourRun.pickDate("2026-12");
        PourRun.tapField(add, "开始时间");
        PourRun.pickDate("2026-12-01");
        return add;
    }

    /** The plan's row opens it; its title's button opens its task editor. */
    private static Activity openEditor(Activity list, String title) {
        PourRun.tapRow(list, title);
        Activity detail = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(detail, R.id.top_bar_right);
        return AppRun.start(AppRun.nextStarted(detail));
    }

    /** The editor's add screen adds the work area's part 7#墩身 (owner 赵工) for these days, with these shares of their months (none: one month, all of it there). Returns the row's dates as shown. */
    private static String addTask(Activity edit, String start, String end, String... shares) {
        AppRun.click(edit, R.id.top_bar_right);
        Intent toAdd = AppRun.nextStarted(edit);
        Activity addTasks = AppRun.start(toAdd);
        androidx.recyclerview.widget.RecyclerView rounds = addTasks.findViewById(R.id.rv_round);
        // its parts, the people to put in charge and the project month's dates with their months: separate replies, in any order
        AppRun.waitUntil(() -> PourRun.shows(addTasks, "7#墩身") && org.robolectric.util.ReflectionHelpers.getField(addTasks, "ownerPersons") != null
                && rounds.getAdapter() != null);
        PourRun.tapRow(addTasks, "7#墩身");
        AppRun.click(addTasks, R.id.btn_submit);   // opens the owner and dates panel
        AppRun.click(addTasks, R.id.tv_owner_name);
        PourRun.pick("赵工");
        Object monthRounds = rounds.getAdapter();
        AppRun.click(addTasks, R.id.tv_end_time);   // the end first: the start may not pass the one shown
        PourRun.pickDate(end);
        AppRun.waitUntil(() -> rounds.getAdapter() != monthRounds);   // the months up to the new end (a later reply than the start's would replace those)
        Object toEnd = rounds.getAdapter();
        AppRun.click(addTasks, R.id.tv_start_time);
        PourRun.pickDate(start);
        AppRun.waitUntil(() -> rounds.getAdapter() != toEnd);   // the months of the picked days
        shares(addTasks, R.id.rv_round, shares);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // past the double-tap guard
        AppRun.click(addTasks, R.id.btn_submit);
        AppRun.waitUntil(addTasks::isFinishing);
        String dates = "计划起止日期：" + start + "至" + end;
        org.robolectric.Shadows.shadowOf(edit).receiveResult(toAdd, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(addTasks).getResultIntent());
        AppRun.waitUntil(() -> PourRun.shows(edit, dates));   // the task row shows its start and end dates
        return dates;
    }

    /** Types each month's share into the % boxes of the screen's month list. */
    private static void shares(Activity a, int rounds, String... shares) {
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(rounds);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == Math.max(1, shares.length));
        for (int i = 0; i < shares.length; i++) {
            AppRun.tap(list.getChildAt(i).findViewById(R.id.tv_percent));
            ((android.widget.EditText) list.getChildAt(i).findViewById(R.id.tv_percent)).setText(shares[i]);
        }
    }

    /** The list row that shows this text. */
    private static android.view.View row(Activity a, String text) {
        android.view.View v = PourRun.viewWithText(a, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (android.view.View) v.getParent();
        return v;
    }

    private static String title(Activity a, String month) {
        return month.substring(0, 4) + a.getString(R.string.year) + Integer.parseInt(month.substring(5)) + a.getString(R.string.monthly_plan);
    }

    @Test
    public void workPlanOfTheMonthIsListedWithItsTasks() {
        // next year's first plan of the work area with its target task, planned here with the same part
        com.selrelin.jiading.ui.activity.planmanage.PlanManageActivityTest.planWithTask("2027-01");
        Activity list = AppRun.openMenu("monthPlan");
        assertEquals(MonthWorkPlanManageActivity.class, list.getClass());
        android.view.View projectMonth = list.findViewById(R.id.rv_list);   // the list opens on the project's month: its reply first, else it may come after the picked month's
        AppRun.waitUntil(() -> projectMonth.getVisibility() == android.view.View.GONE || ((androidx.recyclerview.widget.RecyclerView) projectMonth).getAdapter() != null);
        AppRun.click(list, R.id.tv_month);
        PourRun.pickDate("2027-01");
        AppRun.waitUntil(() -> PourRun.shows(list, title(list, "2027-01")));
        // two tasks of the part, each 30% in the plan's month (70% the next): together the target
        Activity edit = openEditor(list, title(list, "2027-01"));
        String first = addTask(edit, "2027-01-02", "2027-02-18", "30", "70");
        String second = addTask(edit, "2027-01-05", "2027-02-20", "30", "70");
        AppRun.click(edit, R.id.btn_submit);
        AppRun.waitUntil(edit::isFinishing);
        // listed again: the target (the plan's work-area task: 60% of it in 2027-01) and planned amount (its work tasks' shares), their design amounts times those shares
        Activity listed = AppRun.start(new Intent(list, MonthWorkPlanManageActivity.class));
        String target = com.selrelin.jiading.utils.common.NumberUtils.formatAmount(((Number) AppRun.stored("monthPlanItem").get(0).get("designAmount")).doubleValue() * 60 / 100);
        String planned = com.selrelin.jiading.utils.common.NumberUtils.formatAmount(((Number) AppRun.stored("workMonthPlanItem").get(0).get("designAmount")).doubleValue() * 2 * 30 / 100);
        android.view.View listedMonth = listed.findViewById(R.id.rv_list);   // its project month's reply first, as above
        AppRun.waitUntil(() -> listedMonth.getVisibility() == android.view.View.GONE || ((androidx.recyclerview.widget.RecyclerView) listedMonth).getAdapter() != null);
        AppRun.click(listed, R.id.tv_month);
        PourRun.pickDate("2027-01");
        AppRun.waitUntil(() -> PourRun.shows(listed, listed.getString(R.string.target_planned_output_value) + "：" + target + "元")
                && PourRun.shows(listed, listed.getString(R.string.work_plan_output_value) + "：" + planned + "元"));
        PourRun.tapRow(listed, title(list, "2027-01"));
        Intent toDetail = AppRun.nextStarted(listed);
        Activity again = AppRun.start(toDetail);
        AppRun.waitUntil(() -> PourRun.shows(again, target + "元") && PourRun.shows(again, planned + "元"));
        AppRun.waitUntil(() -> PourRun.shows(again, "7#墩身") && PourRun.shows(again, "赵工"));
        assertTrue(PourRun.shows(again, "月计划占比：30.0%"));   // its stored share of the plan's month
        assertTrue(PourRun.shows(again, "张队长") && PourRun.shows(again, "25天"));   // its head, 2027-01-01 to 01-25
        assertTrue(PourRun.shows(again, first) && PourRun.shows(again, second));   // the tasks' own dates
        // the task's row opens its detail, as stored (with its plan's work area), and its actual start, end and days as the site reports them
        AppRun.stored("workMonthPlanItem").stream().filter(r -> "2027-01-02".equals(r.get("startDate"))).forEach(r -> { r.put("realStartDate", "2027-01-04"); r.put("realEndDate", "2027-02-19"); r.put("realWorkDay", 47); });
        PourRun.tapRow(again, first);
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertEquals(MonthWorkPlanTaskDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> PourRun.shows(detail, "项目", "7#墩身") && PourRun.shows(detail, "工区", "一工区"));
        assertTrue(PourRun.shows(detail, "实际开始时间", "2027-01-04") && PourRun.shows(detail, "实际结束时间", "2027-02-19") && PourRun.shows(detail, "实际工期", "47天"));
        // the editor again: the second task's 删除, the first's 编辑 to 60% of the plan's month (40% the next): still the target
        AppRun.sleep(600);   // past the screen's double-start guard
        AppRun.click(again, R.id.top_bar_right);
        Activity edit2 = AppRun.start(AppRun.nextStarted(again));
        AppRun.waitUntil(() -> PourRun.shows(edit2, second));
        PourRun.find(row(edit2, second), R.id.img_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        PourRun.find(row(edit2, first), R.id.img_edit).performClick();
        Intent toEdit = AppRun.nextStarted(edit2);
        Activity taskEdit = AppRun.start(toEdit);
        assertTrue(PourRun.shows(taskEdit, "工区", "一工区") && PourRun.shows(taskEdit, "桩号", "K1+250"));   // the listed task's plan's work area and its part's stake
        androidx.recyclerview.widget.RecyclerView editRounds = taskEdit.findViewById(R.id.rv_round_edit);
        Object storedRounds = editRounds.getAdapter();
        AppRun.click(taskEdit, R.id.tv_end_time);   // its end 8 days earlier: 总工期 40天 (from 48天)
        PourRun.pickDate("2027-02-10");
        AppRun.waitUntil(() -> editRounds.getAdapter() != storedRounds);   // the new days' months (two, as the task's stored ones shown till their reply)
        shares(taskEdit, R.id.rv_round_edit, "60", "40");
        AppRun.click(taskEdit, R.id.btn_submit);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();   // 确认提交修改？
        org.robolectric.Shadows.shadowOf(edit2).receiveResult(toEdit, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(taskEdit).getResultIntent());
        AppRun.click(edit2, R.id.btn_submit);
        AppRun.waitUntil(edit2::isFinishing);
        assertEquals(1, AppRun.stored("workMonthPlanItem").size());
        Activity after = AppRun.start(toDetail);
        String edited = "计划起止日期：2027-01-02至2027-02-10";
        AppRun.waitUntil(() -> PourRun.shows(after, edited) && PourRun.shows(after, "月计划占比：60.0%"));
        assertTrue(!PourRun.shows(after, second));
        // its detail: the new 总工期, and each month's amount, its share of the task's design amount
        PourRun.tapRow(after, edited);
        Activity editedDetail = AppRun.start(AppRun.nextStarted(after));
        double design = ((Number) AppRun.stored("workMonthPlanItem").get(0).get("designAmount")).doubleValue();
        AppRun.waitUntil(() -> PourRun.shows(editedDetail, "总工期", "40天")
                && PourRun.shows(editedDetail, NumberUtils.formatAmount(design * 60 / 100) + "(占比60.0%)")
                && PourRun.shows(editedDetail, NumberUtils.formatAmount(design * 40 / 100) + "(占比40.0%)"));
        AppRun.click(after, R.id.item_select);   // the tasks' filter offers the engineering execution states
        android.widget.PopupWindow filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.waitUntil(() -> AppRun.shows(filter.getContentView(), (String) AppRun.stored("dictionary").stream().filter(d -> "exec_state".equals(d.get("groupName"))).findFirst().get().get("execStateDesc")));
        assertTrue(com.selrelin.jiading.ui.activity.planmanage.PlanManageActivityTest.shown(filter.getContentView(), "状态") && com.selrelin.jiading.ui.activity.planmanage.PlanManageActivityTest.shown(filter.getContentView(), "已完工"));   // every state, under its heading
        com.selrelin.jiading.ui.activity.planmanage.PlanManageActivityTest.chip(filter, "道路工程");   // the road category: none of the bridge part's tasks
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(after, edited) == null);
        AppRun.click(after, R.id.item_select);   // the bridge category instead: its pier's task again
        com.selrelin.jiading.ui.activity.planmanage.PlanManageActivityTest.chip(filter, "道路工程");
        com.selrelin.jiading.ui.activity.planmanage.PlanManageActivityTest.chip(filter, "桥梁工程");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(after, edited) != null);   // shown again (the road filter's empty reply only hid its row)
        AppRun.click(after, R.id.item_select);
        com.selrelin.jiading.ui.activity.planmanage.PlanManageActivityTest.chip(filter, "施工中");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();   // only the tasks in the state picked: the task not started (0) is not
        AppRun.waitUntil(() -> PourRun.viewWithText(after, edited) == null);
    }

    @Test
    public void tasksOffThePlansTargetAreRefused() {
        // a plan made here has no target task: its planned amount (the part's 120000) is shown against the target, nothing is stored
        MonthWorkPlanAddActivity add = openAdd();
        PourRun.tapField(add, "结束时间");
        PourRun.pickDate("2026-12-25");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);
        assertEquals("2026-12-25", AppRun.stored("monthPlan").get(0).get("endDate"));
        Activity list = AppRun.start(new Intent(add, MonthWorkPlanManageActivity.class));
        AppRun.waitUntil(() -> PourRun.shows(list, title(list, "2026-12")));
        Activity edit = openEditor(list, title(list, "2026-12"));
        addTask(edit, "2026-12-02", "2026-12-18");
        assertTrue(PourRun.shows(edit, "月计划占比：100.0%"));   // all of it in its one month (of the plan's year)
        AppRun.click(edit, R.id.btn_submit);
        AppRun.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && AppRun.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "目标产值:"));   // the amount check's reply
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
