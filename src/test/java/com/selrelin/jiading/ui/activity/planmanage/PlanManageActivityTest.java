package com.selrelin.jiading.ui.activity.planmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Monthly and total plans. */
public class PlanManageActivityTest extends AppCase {

    @Test
    public void addedMonthPlanComesBackInTheMonthList() {
        Activity plans = AppRun.openMenu("planManage");
        assertEquals(PlanManageActivity.class, plans.getClass());
        android.widget.TextView word = plans.findViewById(R.id.top_bar_right_text);   // the title bar's add button says so, and its word opens the form
        assertTrue(word.isShown() && plans.getString(R.string.add).equals(word.getText().toString()));
        word.performClick();
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        fill(add, "2026-12");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);

        Map<String, Object> saved = AppRun.stored("monthPlan").get(0);
        assertEquals("2026", saved.get("year"));
        assertEquals("12", saved.get("month"));
        assertEquals("1", String.valueOf(saved.get("workAreaCode")));   // the work area picked, by its id

        Activity again = AppRun.start(new android.content.Intent(plans, PlanManageActivity.class));
        AppRun.idle();
        AppRun.waitUntil(() -> PourRun.shows(again, name(plans, "2026-12")));
    }

    @Test
    public void planWithoutMonthIsRefused() {
        Activity plans = AppRun.openMenu("planManage");
        AppRun.click(plans, R.id.top_bar_right);
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        AppRun.click(add, R.id.btn_submit);   // no work area yet: asked for it
        assertEquals(add.getString(R.string.please_select_the_work_area), AppRun.lastToast());
        AppRun.waitUntil(() -> ReflectionHelpers.getField(add, "workAreas") != null);   // the work areas: the picker opens only with them
        PourRun.tapField(add, "工区");
        PourRun.pick("一工区");
        AppRun.click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.select_plan_time), AppRun.lastToast());
        assertTrue(AppRun.stored("monthPlan").isEmpty());
    }

    /** The month tab's list, laid out (the total tab beside it lists every plan). */
    private static android.view.View monthTab(Activity plans) {
        return (android.view.View) PourRun.root(plans).findViewById(R.id.tv_month).getParent();
    }

    /** The plans screen opened again on this month's tab, once that tab lists the plan. */
    private static Activity listedIn(Activity list, String month) {
        Activity again = AppRun.start(new android.content.Intent(list, PlanManageActivity.class));
        AppRun.idle();
        AppRun.click(again, R.id.tv_month);
        PourRun.pickDate(month);
        AppRun.waitUntil(() -> AppRun.shows(monthTab(again), name(list, month)));
        return again;
    }

    /** The plan's name, made from the work area and month picked. */
    private static String name(Activity plans, String month) {
        return "一工区" + month + plans.getString(R.string.the_production_plan);
    }

    /** The work area, month and period (its 1st to 25th), picked as the user does by their labels (the plan's name follows the work area and month). */
    private static void fill(Activity add, String month) {
        AppRun.waitUntil(() -> ReflectionHelpers.getField(add, "workAreas") != null);   // the work areas: the picker opens only with them
        PourRun.tapField(add, "工区");
        PourRun.pick("一工区");
        PourRun.tapField(add, "计划月份");
        PourRun.pickDate(month);
        assertEquals(name(add, month), PourRun.field(add, "计划名称").getText().toString());
        pickDate(add, "开始时间", month + "-01");
        pickDate(add, "结束时间", month + "-25");
    }

    /** Taps a date row and confirms this day in the date picker it opens. */
    private static void pickDate(Activity add, int row, String day) {
        AppRun.click(add, row);
        PourRun.pickDate(day);
    }

    /** Taps the date picker beside this label and confirms this day in it. */
    private static void pickDate(Activity form, String label, String day) {
        PourRun.tapField(form, label);
        PourRun.pickDate(day);
    }

    @Test
    public void endDateBeforeTheStartDateIsRefused() {
        Activity plans = AppRun.openMenu("planManage");
        AppRun.click(plans, R.id.top_bar_right);
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        pickDate(add, "开始时间", "2026-12-10");
        assertTrue(PourRun.shows(add, "开始时间", "2026-12-10"));
        pickDate(add, "结束时间", "2026-12-05");
        assertEquals(add.getString(R.string.end_should_greater_then_start), AppRun.lastToast());
        assertTrue(PourRun.shows(add, "结束时间", ""));
    }

    @Test
    public void editedEndBeforeTheLoadedStartIsRefused() {
        Activity plans = AppRun.openMenu("planManage");
        AppRun.click(plans, R.id.top_bar_right);
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        fill(add, "2026-12");
        pickDate(add, "开始时间", "2026-12-10");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);
        Activity list = listedIn(plans, "2026-12");
        PourRun.find(monthTab(list), R.id.tv_right_edit).performClick();
        MonthPlanEditActivity edit = AppRun.start(AppRun.nextStarted(list));
        assertTrue(PourRun.shows(edit, "开始时间", "2026-12-10"));
        pickDate(edit, "结束时间", "2026-12-05");   // only the end changed, before the plan's start in its month
        assertEquals(edit.getString(R.string.end_should_greater_then_start), AppRun.lastToast());
        assertTrue(PourRun.shows(edit, "结束时间", "2026-12-25"));
    }

    @Test
    public void planEditedToAnotherWorkAreaTakesIt() {
        Map<String, Object> second = new java.util.HashMap<>(AppRun.stored("workArea").get(0));
        second.put("id", "2");
        second.put("workAreaId", "2");
        second.put("workAreaName", "二工区");
        AppRun.stored("workArea").add(second);
        Activity plans = AppRun.openMenu("planManage");
        AppRun.click(plans, R.id.top_bar_right);
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        fill(add, "2026-12");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);
        Activity list = listedIn(plans, "2026-12");
        PourRun.find(monthTab(list), R.id.tv_right_edit).performClick();
        MonthPlanEditActivity edit = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(edit, "workAreas") != null);
        PourRun.tapField(edit, "工区");
        PourRun.pick("二工区");
        AppRun.click(edit, R.id.btn_submit);
        AppRun.waitUntil(edit::isFinishing);
        assertEquals("2", String.valueOf(AppRun.stored("monthPlan").get(0).get("workAreaCode")));   // the work area picked, by its id
        assertEquals("二工区", AppRun.stored("monthPlan").get(0).get("workAreaName"));
    }

    @Test
    public void workAreaTaskAddedToThePlanIsListed() {
        Activity tasks = planWithTask("2026-12");
        Map<String, Object> task = AppRun.stored("monthPlanItem").get(0);
        assertEquals("E-B-7", task.get("engineeringCode"));
        assertEquals("10004", task.get("optPerson"));
        assertEquals("2026-12-01", task.get("beginTime"));   // the days picked, from the project's month 2026-12 into 2027-01
        assertEquals("41", String.valueOf(task.get("workDay")).replace(".0", ""));   // 2026-12-01 to 2027-01-10, both days counted
        assertEquals(String.valueOf(AppRun.stored("monthPlan").get(0).get("id")), String.valueOf(task.get("monthPlanId")));
        AppRun.waitUntil(() -> PourRun.shows(tasks, "赵工"));
        assertEquals("[{year=2026, month=12, monthRatio=60}, {year=2027, month=1, monthRatio=40}]", String.valueOf(task.get("monthRatioList")).replace(".0", ""));
        assertTrue(PourRun.shows(tasks, "月计划占比：60%"));   // its share of the plan's month
        // the month's list shows the plan's planned amount: its task's share of the month (60%) of its design amount
        Activity list = AppRun.start(new android.content.Intent(tasks, PlanManageActivity.class));
        AppRun.waitUntil(() -> PourRun.shows(list, planned(list, task, 60)));
    }

    /** 计划产值 as a plan's row shows it: the task's design amount times its share (%) of the month. */
    private static String planned(Activity a, Map<String, Object> task, int share) {
        return a.getString(R.string.planned_output_value) + "：" + Math.round(((Number) task.get("designAmount")).doubleValue() * share / 100) + a.getString(R.string.element);
    }

    @Test
    public void planAndItsTaskEditedAndDeleted() {
        Activity tasks = planWithTask("2026-12");
        AppRun.waitUntil(() -> PourRun.shows(tasks, "赵工"));
        // the row's 编辑: the task's view (its plan's work area); the end moved into the plan's month, all of it there (100%)
        PourRun.find(PourRun.root(tasks), R.id.tv_right_edit).performClick();
        android.content.Intent toEdit = AppRun.nextStarted(tasks);
        MonthPlanTaskEditActivity edit = AppRun.start(toEdit);
        AppRun.waitUntil(() -> PourRun.shows(edit, "项目", "7#墩身") && PourRun.shows(edit, "工区", "一工区") && PourRun.shows(edit, "结束时间", "2027-01-10"));
        pickDate(edit, "结束时间", "2026-12-20");
        AppRun.waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) edit.findViewById(R.id.rv_round_edit)).getAdapter() != null);
        AppRun.click(edit, R.id.btn_submit);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();   // 确认提交修改？
        AppRun.waitUntil(edit::isFinishing);
        Map<String, Object> task = AppRun.stored("monthPlanItem").get(0);
        assertEquals("2026-12-20", task.get("finishTime"));
        assertEquals("[{year=2026, month=12, monthRatio=100}]", String.valueOf(task.get("monthRatioList")).replace(".0", ""));
        org.robolectric.Shadows.shadowOf(tasks).receiveResult(toEdit, Activity.RESULT_OK, null);
        AppRun.waitUntil(() -> PourRun.shows(tasks, "计划起止日期：2026-12-01至2026-12-20") && PourRun.shows(tasks, "月计划占比：100%"));
        // the plan's row: its whole design amount now
        Activity list = AppRun.start(new android.content.Intent(tasks, PlanManageActivity.class));
        AppRun.idle();
        AppRun.click(list, R.id.tv_month);
        PourRun.pickDate("2026-12");
        AppRun.waitUntil(() -> PourRun.shows(list, planned(list, task, 100)));
        assertTrue(PourRun.find(monthTab(list), R.id.tv_right_edit) != null && PourRun.find(monthTab(list), R.id.tv_right_delete) == null);   // a plan that holds a task offers no 删除
        // the row opens the task's detail, as stored
        PourRun.tapRow(tasks, "计划起止日期：2026-12-01至2026-12-20");
        Activity detail = AppRun.start(AppRun.nextStarted(tasks));
        AppRun.waitUntil(() -> PourRun.shows(detail, "项目", "7#墩身") && PourRun.shows(detail, "工区", "一工区") && PourRun.shows(detail, "结束时间", "2026-12-20"));
        // the row's 删除, confirmed: the task is gone
        PourRun.find(PourRun.root(tasks), R.id.tv_right_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> AppRun.stored("monthPlanItem").isEmpty() && PourRun.viewWithText(tasks, "赵工") == null);
        // the plan's 编辑: moved to the next month, it is listed there under its new name
        AppRun.waitUntil(() -> PourRun.shows(list, name(list, "2026-12")));
        PourRun.find(PourRun.root(list), R.id.tv_right_edit).performClick();
        MonthPlanEditActivity planEdit = AppRun.start(AppRun.nextStarted(list));
        pickDate(planEdit, "计划月份", "2027-01");
        pickDate(planEdit, "开始时间", "2027-01-01");
        pickDate(planEdit, "结束时间", "2027-01-25");
        AppRun.click(planEdit, R.id.btn_submit);
        AppRun.waitUntil(planEdit::isFinishing);
        assertEquals("2027-01-25", AppRun.stored("monthPlan").get(0).get("endDate"));
        Activity again = listedIn(list, "2027-01");
        // its 编辑 there, the month kept as its row holds it (1): listed in 2027-01 still, with its new end
        PourRun.find(monthTab(again), R.id.tv_right_edit).performClick();
        MonthPlanEditActivity kept = AppRun.start(AppRun.nextStarted(again));
        pickDate(kept, "结束时间", "2027-01-20");
        AppRun.click(kept, R.id.btn_submit);
        AppRun.waitUntil(kept::isFinishing);
        Activity last = listedIn(list, "2027-01");
        PourRun.find(monthTab(last), R.id.tv_right_edit).performClick();
        Activity shown = AppRun.start(AppRun.nextStarted(last));
        assertTrue(PourRun.shows(shown, "2027-01-20"));   // the listed plan's end
        // its 删除, confirmed (the id sent as a bare list): gone from the list
        PourRun.find(monthTab(last), R.id.tv_right_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> PourRun.find(monthTab(last), R.id.tv_right_delete) == null);
    }

    @Test
    public void taskWithoutMonthSharesIsSubmitted() {
        Activity tasks = planWithTask("2026-12");
        AppRun.waitUntil(() -> PourRun.shows(tasks, "赵工"));
        Map<String, Object> stored = AppRun.stored("monthPlanItem").get(0);   // a task within one month, as the server may hold it: no month shares
        stored.remove("monthRatioList");
        stored.put("isBestraddleMonth", 0);
        PourRun.find(PourRun.root(tasks), R.id.tv_right_edit).performClick();
        MonthPlanTaskEditActivity edit = AppRun.start(AppRun.nextStarted(tasks));
        AppRun.waitUntil(() -> PourRun.shows(edit, "结束时间", "2027-01-10"));
        AppRun.click(edit, R.id.btn_submit);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();   // 确认提交修改？
        AppRun.waitUntil(edit::isFinishing);
    }

    @Test
    public void batchEditTakesOwnerDatesAndSharesByTaps() {
        Activity tasks = planWithTask("2026-12");
        AppRun.click(tasks, R.id.top_bar_right);   // the title's menu: 编辑
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        android.content.Intent toEdit = AppRun.nextStarted(tasks);
        MonthPlanTasksEditActivity edit = AppRun.start(toEdit);
        androidx.recyclerview.widget.RecyclerView list = edit.findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1   // the plan's task
                && ReflectionHelpers.getField(edit, "ownerPersons") != null);   // and the owners to pick from, their own reply
        AppRun.click(edit, R.id.tv_select_all);
        assertTrue(!edit.findViewById(R.id.tv_owner_name).isShown());   // the panel opens on 编辑计划 only
        AppRun.click(edit, R.id.btn_submit);   // 编辑计划（1）opens the owner and dates panel
        assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.nes_view).getVisibility());
        AppRun.click(edit, R.id.tv_owner_name);
        PourRun.pick("赵工");
        pickDate(edit, R.id.tv_end_time, "2027-01-15");
        pickDate(edit, R.id.tv_start_time, "2026-12-05");
        androidx.recyclerview.widget.RecyclerView rounds = edit.findViewById(R.id.rv_round);
        AppRun.waitUntil(() -> rounds.getAdapter() != null && rounds.getAdapter().getItemCount() == 2);
        edit.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        for (int i = 0; i < 2; i++) {
            android.view.View round = rounds.getChildAt(i);
            assertEquals(i == 0 ? "2026-12" : "2027-01", ((android.widget.TextView) round.findViewById(R.id.text_month)).getText().toString());
            AppRun.tap(round.findViewById(R.id.tv_percent));
            ((android.widget.EditText) round.findViewById(R.id.tv_percent)).setText(i == 0 ? "70" : "30");
        }
        assertTrue(PourRun.shows(edit, "赵工") && PourRun.shows(edit, "2026-12-05") && PourRun.shows(edit, "2027-01-15"));
        assertEquals(edit.getString(R.string.is), ((android.widget.TextView) edit.findViewById(R.id.tv_mul_month)).getText().toString());   // across months
        AppRun.click(edit, R.id.btn_submit);   // 确认编辑
        AppRun.waitUntil(edit::isFinishing);
        Map<String, Object> task = AppRun.stored("monthPlanItem").get(0);
        assertEquals("10004", String.valueOf(task.get("optPerson")));
        assertEquals("[{year=2026, month=12, monthRatio=70}, {year=2027, month=1, monthRatio=30}]", String.valueOf(task.get("monthRatioList")).replace(".0", ""));
        org.robolectric.Shadows.shadowOf(tasks).receiveResult(toEdit, Activity.RESULT_OK, null);   // the edit screen's RESULT_OK: the plan's tasks listed again
        AppRun.waitUntil(() -> PourRun.shows(tasks, "计划起止日期：2026-12-05至2027-01-15") && PourRun.shows(tasks, "月计划占比：70%"));
        AppRun.click(tasks, R.id.item_select);   // 筛选 offers the engineering parts to plan
        android.widget.PopupWindow filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.waitUntil(() -> AppRun.shows(filter.getContentView(), (String) AppRun.stored("planEngineering").get(0).get("engineeringShortName")) && filterLoaded(filter));
        assertTrue(shown(filter.getContentView(), "分部工程") && shown(filter.getContentView(), "11#墩身"));   // on the phone's window: every part, under its heading
        chip(filter, "道路工程");   // the road category: none of the bridge part's tasks
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(tasks, "赵工") == null);
        AppRun.click(tasks, R.id.item_select);   // the bridge category instead: its pier's task again
        chip(filter, "道路工程");
        chip(filter, "桥梁工程");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.shows(tasks, "赵工"));
        AppRun.click(tasks, R.id.item_select);
        AppRun.waitUntil(() -> AppRun.shows(filter.getContentView(), "9#墩身"));
        chip(filter, "9#墩身");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();   // only the tasks of the part picked: none of 9#墩身
        AppRun.waitUntil(() -> PourRun.viewWithText(tasks, "赵工") == null);
    }

    @Test
    public void tickedRowsGoWhenTheFilterReloadsTheList() {
        Activity plans = AppRun.openMenu("planManage");
        AppRun.click(plans, R.id.top_bar_right);
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        fill(add, "2026-12");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);
        Activity again = listedIn(plans, "2026-12");
        PourRun.tapRow(again, name(plans, "2026-12"));
        Activity tasks = AppRun.start(AppRun.nextStarted(again));
        AppRun.click(tasks, R.id.top_bar_right);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add).performClick();
        MonthPlanTasksAddActivity addTasks = AppRun.start(AppRun.nextStarted(tasks));
        AppRun.waitUntil(() -> PourRun.viewWithText(addTasks, "7#墩身") != null);
        PourRun.tapRow(addTasks, "7#墩身");
        // 筛选: the road category (none), then the bridge category: its parts listed again, none ticked
        AppRun.click(addTasks, R.id.item_select);
        android.widget.PopupWindow filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.waitUntil(() -> filterLoaded(filter));
        chip(filter, "道路工程");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(addTasks, "7#墩身") == null);
        AppRun.click(addTasks, R.id.item_select);
        chip(filter, "道路工程");
        chip(filter, "桥梁工程");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(addTasks, "7#墩身") != null);
        assertEquals(addTasks.getString(R.string.fill_in_plan_information), ((android.widget.TextView) addTasks.findViewById(R.id.btn_submit)).getText().toString());
        AppRun.click(addTasks, R.id.btn_submit);   // nothing ticked now: refused, the panel stays shut
        assertEquals(addTasks.getString(R.string.please_select_a_plan_item), AppRun.lastToast());
    }

    /** Taps the filter popup's chip that says this. */
    public static void chip(android.widget.PopupWindow filter, String text) {
        com.selrelin.jiading.ui.activity.materials.MatRun.find(filter.getContentView(), x -> com.selrelin.jiading.ui.activity.materials.MatRun.text(x).equals(text)).performClick();
        AppRun.idle();
    }

    /**
     * Whether the filter popup has its categories (道路工程), types (路基填方) and parts (7#墩身): the categories' reply sends
     * for the other two, which come back in either order, and its 确定 only closes the popup until all three are in.
     */
    static boolean filterLoaded(android.widget.PopupWindow filter) {
        return AppRun.shows(filter.getContentView(), "道路工程") && AppRun.shows(filter.getContentView(), "路基填方") && AppRun.shows(filter.getContentView(), "7#墩身");
    }

    /** Whether a filter popup's content, laid out on the phone's window (at most its height), shows this text. */
    public static boolean shown(android.view.View content, String text) {
        android.util.DisplayMetrics m = content.getResources().getDisplayMetrics();
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(m.widthPixels, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(m.heightPixels, android.view.View.MeasureSpec.AT_MOST));
        content.layout(0, 0, m.widthPixels, content.getMeasuredHeight());
        return com.selrelin.jiading.ui.activity.devicemanage.DevRun.texts(content).contains(text);
    }

    /** A monthly plan as the planner makes it: the month's plan of 一工区 with the work-area task of the part 7#墩身 (owner 赵工, the month's 1st to the next month's 10th, 60% and 40% of it in these two months); returns the plan's task screen. */
    public static Activity planWithTask(String month) {
        // a plan of the month, as the add form makes it
        Activity plans = AppRun.openMenu("planManage");
        AppRun.click(plans, R.id.top_bar_right);
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        fill(add, month);
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);
        Activity again = AppRun.start(new android.content.Intent(plans, PlanManageActivity.class));
        AppRun.idle();
        AppRun.click(again, R.id.tv_month);   // the list opens on the project's month
        PourRun.pickDate(month);
        AppRun.waitUntil(() -> PourRun.shows(again, name(plans, month)));
        // the plan's row opens its work-area tasks; the title's menu adds tasks
        PourRun.tapRow(again, name(plans, month));
        Activity tasks = AppRun.start(AppRun.nextStarted(again));
        assertEquals(WorkAreaMonthPlanActivity.class, tasks.getClass());
        AppRun.click(tasks, R.id.top_bar_right);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_add).performClick();
        android.content.Intent toAdd = AppRun.nextStarted(tasks);
        MonthPlanTasksAddActivity addTasks = AppRun.start(toAdd);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(addTasks, "taskAdapter") != null
                && ReflectionHelpers.getField(addTasks, "ownerPersonList") != null);
        AppRun.click(addTasks, R.id.item_select);   // 筛选: the road category offers none of the three piers, the bridge category all of them again
        android.widget.PopupWindow filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.waitUntil(() -> filterLoaded(filter));
        chip(filter, "道路工程");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(addTasks, "墩身") == null);
        AppRun.click(addTasks, R.id.item_select);
        chip(filter, "道路工程");
        chip(filter, "桥梁工程");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(addTasks, "7#墩身") != null && PourRun.viewWithText(addTasks, "9#墩身") != null && PourRun.viewWithText(addTasks, "11#墩身") != null);
        AppRun.click(addTasks, R.id.btn_submit);   // nothing ticked yet: refused, the panel stays shut
        assertEquals(addTasks.getString(R.string.please_select_a_plan_item), AppRun.lastToast());
        PourRun.tapRow(addTasks, "7#墩身");   // the part 7#墩身 ticked
        AppRun.click(addTasks, R.id.btn_submit);   // opens the owner and dates panel
        AppRun.click(addTasks, R.id.btn_submit);
        assertEquals(addTasks.getString(R.string.please_select_the_responsible_person), AppRun.lastToast());
        AppRun.click(addTasks, R.id.tv_owner_name);
        PourRun.pick("赵工");
        String next = java.time.YearMonth.parse(month).plusMonths(1).toString();
        pickDate(addTasks, R.id.tv_end_time, next + "-10");   // the end first (into the next project month): the start may not pass the one shown
        pickDate(addTasks, R.id.tv_start_time, month + "-01");
        androidx.recyclerview.widget.RecyclerView rounds = addTasks.findViewById(R.id.rv_round);   // a % box for each of the task's two months, each named
        AppRun.waitUntil(() -> rounds.getAdapter().getItemCount() == 2);
        addTasks.getWindow().getDecorView().requestLayout();
        AppRun.idle();   // laid out on the phone's window: the panel draws both
        for (int i = 0; i < 2; i++) {
            android.view.View round = rounds.getChildAt(i);
            assertEquals(i == 0 ? month : next, ((android.widget.TextView) round.findViewById(R.id.text_month)).getText().toString());
            AppRun.tap(round.findViewById(R.id.tv_percent));
            ((android.widget.EditText) round.findViewById(R.id.tv_percent)).setText(i == 0 ? "60" : "40");
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // past the double-tap guard
        AppRun.click(addTasks, R.id.btn_submit);
        AppRun.waitUntil(addTasks::isFinishing);
        org.robolectric.Shadows.shadowOf(tasks).receiveResult(toAdd, Activity.RESULT_OK, null);   // the add screen's RESULT_OK
        return tasks;
    }
}
