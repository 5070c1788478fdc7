package com.selrelin.jiading.ui.activity.monthworkplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.WorkAreaBean;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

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
        List<WorkAreaBean> areas = ReflectionHelpers.getField(add, "workAreas");
        ReflectionHelpers.setField(add, "selectedWorkArea", areas.get(0));   // as the work-area picker sets it
        PourRun.type(add, R.id.et_work_area, areas.get(0).getWorkAreaName());
        return add;
    }

    @Test
    public void workPlanOfTheMonthIsListed() {
        MonthWorkPlanAddActivity add = openAdd();
        PourRun.type(add, R.id.tv_plan_month, "2026-12");
        PourRun.type(add, R.id.tv_plan_month_start, "2026-12-01");
        PourRun.type(add, R.id.tv_plan_month_end, "2026-12-25");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);

        Activity list = AppRun.start(new Intent(add, MonthWorkPlanManageActivity.class));
        String title = "2026" + add.getString(R.string.year) + "12" + add.getString(R.string.monthly_plan);
        AppRun.waitUntil(() -> PourRun.shows(list, title));
    }

    @Test
    public void planWithoutEndDateIsRefused() {
        MonthWorkPlanAddActivity add = openAdd();
        PourRun.type(add, R.id.tv_plan_month, "2026-12");
        PourRun.type(add, R.id.tv_plan_month_start, "2026-12-01");
        AppRun.click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.select_plan_finish_time), PourRun.toast());
        assertTrue(PourRun.stored("monthPlan").isEmpty());
    }
}
