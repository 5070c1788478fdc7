package com.selrelin.jiading.ui.activity.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Test;

/** Process supervision. */
public class ProcessMonitorActivityTest extends AppCase {

    @Test
    public void processesAreListed() {
        Activity a = AppRun.openMenu("processMonitor");
        assertEquals(ProcessMonitorActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        // the filter: the sub-types of the engineering category
        com.selrelin.jiading.ui.activity.devicemanage.DevRun.tapTitleIcon(a);
        android.view.View filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shown(filter, "下部结构") && shown(filter, "上部结构"));
        // a sub-type ticked: its engineering's first level, the units
        pick(filter, "下部结构");
        assertTrue(shown(filter, "单位工程") && shown(filter, "3号墩"));
        pick(filter, "3号墩");   // a unit picked at its level: the next level, its parts
        assertTrue(shown(filter, "分部工程") && shown(filter, "3号墩墩身"));
        // a process's step opens the management flow of its day plan
        PourRun.tapRow(a, "浇筑");
        Activity flow = AppRun.start(AppRun.nextStarted(a));
        assertEquals(ProcessStepViewActivity.class, flow.getClass());
        AppRun.waitUntil(() -> flow.findViewById(R.id.lb_management_error).getVisibility() == android.view.View.GONE);
        // the process's row opens its part's detail: the part's pouring order's stake, mark and design volume
        AppRun.sleep(600);   // the screen starts no second screen within 500 ms
        PourRun.find(PourRun.root(a), R.id.cl_process).performClick();
        Activity part = AppRun.start(AppRun.nextStarted(a));
        java.util.Map<String, Object> order = AppRun.stored("roadOrder").get(0);
        AppRun.waitUntil(() -> PourRun.showsValue(part, (String) order.get("centerStump")));
        assertTrue(PourRun.showsValue(part, String.format("%.2fm³", ((Number) order.get("designConcrete")).doubleValue())) && PourRun.showsValue(part, "C35"));
    }

    /** A step that follows both the first step and a later one: the flow opens, the first step keeping its edge to the next step beside the one to the joining step. */
    @Test
    public void aJoiningStepIsDrawnWithTheOtherEdges() {
        AppRun.stored("dayPlanFlow").add(new java.util.HashMap<>(java.util.Map.of("dayPlanId", 401, "stepId", 4014, "stepName", "验收", "prevStepId", "#4011#,#4013#", "stepState", 0, "roleName", "质检员", "realName", "张工")));
        Activity a = AppRun.openMenu("processMonitor");
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        PourRun.tapRow(a, "浇筑");
        Activity flow = AppRun.start(AppRun.nextStarted(a));
        AppRun.waitUntil(() -> flow.findViewById(R.id.lb_management_error).getVisibility() == android.view.View.GONE);
        java.util.List<com.selrelin.jiading.model.flow.FlowItem> steps = org.robolectric.util.ReflectionHelpers.getField(flow.findViewById(R.id.managementFlowView), "flowItems");
        com.selrelin.jiading.model.flow.FlowItem first = steps.stream().filter(s -> s.getStepId() == 4011).findFirst().get();
        assertEquals(2, first.getChildItemList().size());
        assertTrue(first.getChildItemList().stream().anyMatch(s -> s.getStepId() == 4012));
    }

    @Test
    public void chosenFilterShowsItsChip() {
        Activity a = AppRun.openMenu("processMonitor");
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        com.selrelin.jiading.ui.activity.devicemanage.DevRun.tapTitleIcon(a);
        android.view.View filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shown(filter, "下部结构"));
        pick(filter, "下部结构");
        filter.findViewById(R.id.btn_confirm).performClick();
        AppRun.idle();
        android.view.View chips = a.findViewById(R.id.rv_search_key);
        PourRun.root(a);
        assertTrue(chips.isShown() && chips.getHeight() > 0);   // the chosen filter's chip
        assertTrue(chips.getHeight() < a.findViewById(R.id.rv_list).getHeight() / 4);   // a strip: the list keeps the screen
    }

    @Test
    public void categoryPickedInTheFilterShowsItsSubTypes() {
        AppRun.stored("monitorEngLevel").add(0, new java.util.HashMap<>(java.util.Map.of("engineeringCategoryCode", "QL", "engineeringTypeCode", "QL-SB", "title", "单位工程", "isLastSearch", false,
                "list", java.util.List.of(java.util.Map.of("parsKey", "001-005-000", "parsValue", "5号梁")))));   // another sub-type's units
        Activity a = AppRun.openMenu("processMonitor");
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        com.selrelin.jiading.ui.activity.devicemanage.DevRun.tapTitleIcon(a);
        android.view.View filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shown(filter, "下部结构"));
        // the bridge category picked: its sub-types, and a sub-type ticked gives its engineering's units
        pick(filter, "桥梁");
        assertTrue(shown(filter, "下部结构") && shown(filter, "上部结构"));
        pick(filter, "下部结构");
        assertTrue(shown(filter, "单位工程") && shown(filter, "3号墩"));
        assertTrue(!com.selrelin.jiading.ui.activity.devicemanage.DevRun.texts(filter).contains("5号梁"));   // not the other sub-type's
    }

    /** Taps the filter's item that shows this text. */
    private static void pick(android.view.View content, String text) {
        android.view.View v = com.selrelin.jiading.ui.activity.materials.MatRun.find(content, x -> com.selrelin.jiading.ui.activity.materials.MatRun.text(x).equals(text));
        while (!v.isClickable()) v = (android.view.View) v.getParent();
        v.performClick();
    }

    /** Whether the popup's content, its answer come and laid out on a phone's width, shows this text. */
    private static boolean shown(android.view.View content, String text) {
        AppRun.waitUntil(() -> {   // its answer come: no fixed time
            content.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
            content.layout(0, 0, 1080, content.getMeasuredHeight());
            return com.selrelin.jiading.ui.activity.devicemanage.DevRun.texts(content).contains(text);
        });
        return true;
    }
}
