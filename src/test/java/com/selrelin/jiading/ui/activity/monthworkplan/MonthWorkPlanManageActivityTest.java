package com.selrelin.jiading.ui.activity.monthworkplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J91: monthly work plans. */
@RunWith(RobolectricTestRunner.class)
public class MonthWorkPlanManageActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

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

    @Test
    public void workPlanOfTheMonthIsListedWithItsTasks() {
        MonthWorkPlanAddActivity add = openAdd();
        AppRun.click(add, R.id.tv_plan_month_end);
        PourRun.pickDate("2026-12-25");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);

        Activity list = AppRun.start(new Intent(add, MonthWorkPlanManageActivity.class));
        String title = "2026" + add.getString(R.string.year) + "12" + add.getString(R.string.monthly_plan);
        AppRun.waitUntil(() -> PourRun.shows(list, title));
        // the plan opens on its tasks; its task editor adds the work area's parts, each with the person picked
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
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // past the double-tap guard
        AppRun.click(addTasks, R.id.btn_submit);
        AppRun.waitUntil(addTasks::isFinishing);
        org.robolectric.Shadows.shadowOf(edit).receiveResult(toAdd, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(addTasks).getResultIntent());
        AppRun.click(edit, R.id.btn_submit);
        AppRun.waitUntil(edit::isFinishing);
        assertEquals("2026-12-25", PourRun.stored("monthPlan").get(0).get("endDate"));
        PourRun.tapRow(list, title);
        Activity again = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> PourRun.shows(again, "7#墩身") && PourRun.shows(again, "赵工"));
    }

    @Test
    public void planWithoutEndDateIsRefused() {
        MonthWorkPlanAddActivity add = openAdd();
        AppRun.click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.select_plan_finish_time), PourRun.toast());
        assertTrue(PourRun.stored("monthPlan").isEmpty());
    }
}
