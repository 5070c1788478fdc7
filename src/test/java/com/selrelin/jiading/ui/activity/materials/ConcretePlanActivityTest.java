package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.eventflow.Item;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Plan a concrete purchase through the flow form; the plan comes back in the list and its detail, its approval in its flow chart. */
public class ConcretePlanActivityTest extends AppCase {

    private AllocationActivity openForm(Activity plan) {
        plan.findViewById(R.id.top_bar_right).performClick();
        AllocationActivity form = AppRun.start(AppRun.nextStarted(plan));
        AppRun.waitUntil(() -> MatRun.firstEdit(AppRun.layout(form)) != null);
        return form;
    }

    @Test
    public void submittedPlanComesBackInList() {
        Activity plan = AppRun.openMenu("concreteProcurement");
        assertEquals(ConcretePlanActivity.class, plan.getClass());
        Intent again = plan.getIntent();
        AllocationActivity form = openForm(plan);
        MatRun.submit(form, "C30 商品混凝土");
        List<Map<String, Object>> plans = AppRun.stored("purchasePlan");
        assertEquals(1, plans.size());
        assertEquals("C30 商品混凝土", plans.get(0).get("procurementName"));
        Activity list = AppRun.start(again);
        AppRun.waitUntil(() -> MatRun.shows(list, "C30 商品混凝土"));
        MatRun.clickRow(list, "C30 商品混凝土");
        Activity detail = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> MatRun.shows(detail, "C30 商品混凝土"));
        // its flow chart: started by me, waiting for its approval (the to-do it left)
        AppRun.click(detail, R.id.top_bar_right_text);
        View chart = AppRun.start(AppRun.nextStarted(detail)).findViewById(R.id.flow_view);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(chart, "items") != null);
        List<Item> boxes = ReflectionHelpers.<List<Item>>getField(chart, "items").stream().filter(s -> s.getStepType() == 2).toList();
        assertEquals("发起 张工 2|采购计划审批 1", boxes.get(0).getStepName() + " " + boxes.get(0).getPerson() + " " + boxes.get(0).getStatus() + "|" + boxes.get(1).getStepName() + " " + boxes.get(1).getStatus());
        // the row's 编辑 changes the same plan; its 撤销, confirmed, revokes it: its state reads 已撤销, no buttons
        MaterialFlowJobsTest.editsAndRevokes(list, -1, "purchasePlan", "procurementName", "C30 商品混凝土", "C35 商品混凝土", R.id.tv_task_state, R.string.revoke);
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        AllocationActivity form = openForm(AppRun.openMenu("concreteProcurement"));
        AppRun.click(form, R.id.btn_confirm);
        MatRun.confirmDialog();
        assertTrue(AppRun.lastToast().contains("采购材料"));
        assertTrue(AppRun.stored("purchasePlan").isEmpty());
    }
}
