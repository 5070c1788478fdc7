package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;

/** The mixer operator's production tasks, with their mix (and the ratio its tester filled, as the weigh screen shows it too), their paving order's plan and the truckloads and weight weighed out; a task's row opens its paving order. */
public class RoadProductManageForCZYActivityTest extends AppCase {

    private Activity operator;
    private View row;

    @Before
    public void setUp() {
        operator = AppRun.openMenu("prod_manage_manipulator");
        row = RoadRun.rows(RoadRun.filledList(operator, R.id.rv_list)).get(0);
    }

    @Test
    public void taskOpensItsPavingOrderDetail() {
        RoadRun.weighOut("3550");   // a truckload of its paving order weighed out
        AppRun.closeScreens();
        operator = AppRun.openMenu("prod_manage_manipulator");
        row = RoadRun.rows(RoadRun.filledList(operator, R.id.rv_list)).get(0);
        assertTrue(AppRun.shows(row, "沥青面层二段") && AppRun.shows(row, "AC-20") && AppRun.shows(row, "运输车辆数：1"));
        // its paving order's plan, and the weight weighed out for it
        assertTrue(RoadRun.texts(row), AppRun.shows(row, operator.getString(R.string.plan_weight) + "(t)：300") && AppRun.shows(row, operator.getString(R.string.read_weight) + "(t)：23.2"));
        row.performClick();
        RoadDetailActivity detail = AppRun.start(AppRun.nextStarted(operator));
        AppRun.waitUntil(() -> "沥青面层二段".equals(((ItemView) detail.findViewById(R.id.item_engineering_name)).getValue()));
        assertEquals("AC-20", ((ItemView) detail.findViewById(R.id.item_design_strength)).getValue());
        assertEquals("300", ((ItemView) detail.findViewById(R.id.item_plan_capacity)).getValue());
        assertEquals("K2+000-K2+400", ((ItemView) detail.findViewById(R.id.item_pile_number)).getValue());
    }

    @Test
    public void taskShowsItsConstructionMixRatioOnceTheTesterFilledIt() {
        row.findViewById(R.id.tv_mix_rate).performClick();
        assertEquals(operator.getString(R.string.fragment_construction_mix_ratio_is_not_filled_in), AppRun.lastToast());
        Activity tester = AppRun.openMenu("tester_const_rate");   // the tester fills the weigh-out step's ratio
        AppRun.waitUntil(() -> RoadRun.shows(tester, "沥青面层二段"));
        PourRun.viewWithText(tester, "沥青面层二段").performClick();
        Activity submit = AppRun.start(AppRun.nextStarted(tester));
        AppRun.click(submit, R.id.item_select);
        AppRun.pick("C35墩身理论配合比");
        AppRun.sleep(1100);   // past the double-tap guard
        AppRun.tap(submit.findViewById(R.id.btn_confirm));
        AppRun.waitUntil(submit::isFinishing);
        AppRun.nextStarted(submit);   // the list brought back to the front
        Activity again = AppRun.openMenu("prod_manage_manipulator");   // the operator's 配合比: the ratio's materials
        RoadRun.rows(RoadRun.filledList(again, R.id.rv_list)).get(0).findViewById(R.id.tv_mix_rate).performClick();
        AppRun.waitUntil(() -> RoadRun.popupShowing() != null);
        assertTrue(AppRun.shows(RoadRun.rows(RoadRun.popupShowing().getContentView().findViewById(R.id.rv_list)).get(0), "380"));
        RoadRun.popupShowing().dismiss();
        Activity weigh = AppRun.openMenu("pass_scale_transport");   // and the weigh screen's
        android.widget.TextView rate = RoadRun.rows(RoadRun.filledList(weigh, R.id.rv_head_list)).get(0).findViewById(R.id.tv_product_rate);
        rate.performClick();
        AppRun.waitUntil(() -> RoadRun.popupShowing() != null);
        assertTrue(AppRun.shows(RoadRun.rows(RoadRun.popupShowing().getContentView().findViewById(R.id.rv_list)).get(0), "380"));
    }

    @Test
    public void dayStatisticsWithNothingRecordedShowNoData() {
        AppRun.tapTitleRight(operator);
        Activity day = AppRun.start(AppRun.nextStarted(operator));
        assertEquals(RoadWorkDetailActivity.class, day.getClass());
        AppRun.waitUntil(() -> day.findViewById(R.id.rv_list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, day.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void dayStatisticsCountTheMachinesThatWorked() {
        java.util.Map<String, Object> order = RoadRun.workOrder();   // a paving machine's work today
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        Activity plant = AppRun.openMenu("prod_manage_manipulator");
        AppRun.tapTitleRight(plant);
        Activity day = AppRun.start(AppRun.nextStarted(plant));
        View row = RoadRun.rows(RoadRun.filledList(day, R.id.rv_list)).get(0);
        assertEquals("摊铺机", ((android.widget.TextView) row.findViewById(R.id.text_device_name)).getText().toString());
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.text_device_name_count)).getText().toString());
        assertEquals(String.valueOf(order.get("timeLength")), ((android.widget.TextView) row.findViewById(R.id.text_device_work_time)).getText().toString());
    }
}
