package com.selrelin.jiading.ui.activity.planmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import java.util.Map;

/** J90: monthly and total plans. */
@RunWith(RobolectricTestRunner.class)
public class PlanManageActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void addedMonthPlanComesBackInTheMonthList() {
        Activity plans = AppRun.openMenu("planManage");
        assertEquals(PlanManageActivity.class, plans.getClass());
        AppRun.click(plans, R.id.top_bar_right);
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        List<WorkAreaBean> areas = ReflectionHelpers.getField(add, "workAreas");
        ReflectionHelpers.setField(add, "selectedWorkArea", areas.get(0));   // as the work-area picker sets it
        PourRun.type(add, R.id.et_work_area, areas.get(0).getWorkAreaName());
        PourRun.type(add, R.id.tv_plan_name, "一工区2026-12生产计划");
        PourRun.type(add, R.id.tv_plan_month, "2026-12");
        PourRun.type(add, R.id.tv_plan_month_start, "2026-12-01");
        PourRun.type(add, R.id.tv_plan_month_end, "2026-12-25");
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);

        Map<String, Object> saved = PourRun.stored("monthPlan").get(0);
        assertEquals("2026", saved.get("year"));
        assertEquals("12", saved.get("month"));
        assertEquals(String.valueOf(areas.get(0).getId()), saved.get("workAreaCode"));

        Activity again = AppRun.start(new android.content.Intent(plans, PlanManageActivity.class));
        AppRun.idle();
        AppRun.waitUntil(() -> PourRun.shows(again, "一工区2026-12生产计划"));
    }

    @Test
    public void planWithoutMonthIsRefused() {
        Activity plans = AppRun.openMenu("planManage");
        AppRun.click(plans, R.id.top_bar_right);
        MonthPlanAddActivity add = AppRun.start(AppRun.nextStarted(plans));
        List<WorkAreaBean> areas = ReflectionHelpers.getField(add, "workAreas");
        ReflectionHelpers.setField(add, "selectedWorkArea", areas.get(0));
        PourRun.type(add, R.id.et_work_area, areas.get(0).getWorkAreaName());
        AppRun.click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.select_plan_time), PourRun.toast());
        assertTrue(PourRun.stored("monthPlan").isEmpty());
    }
}
