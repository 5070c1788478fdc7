package com.selrelin.jiading.ui.activity.dayplan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Daily plans. */
public class DayPlanActivityTest extends AppCase {

    @Test
    public void checkedPartIsSubmittedWithItsPlannedQuantity() throws InterruptedException {
        Activity a = AppRun.openMenu("dayPlan");
        assertEquals(DayPlanActivity.class, a.getClass());
        AppRun.waitUntil(() -> first(PourRun.root(a), ItemView.class) != null);
        assertEquals("5#墩身", first(PourRun.root(a), ItemView.class).getValue());   // the template's part
        AppRun.tap(PourRun.find(PourRun.root(a), R.id.btn_checkbox));
        ItemEditorView quantity = first(PourRun.root(a), ItemEditorView.class);
        quantity.setText("12.5");
        AppRun.click(a, R.id.btn_confirm);
        Map<String, Object> plan = AppRun.stored("dayPlan").get(0);   // the part's month-plan record
        AppRun.waitUntil(() -> plan.get("args") != null);
        assertEquals("E-B-5", plan.get("engineeringCode"));
        Map<?, ?> arg = (Map<?, ?>) ((List<?>) plan.get("args")).get(0);
        assertEquals("planQuantity", arg.get("parsKey"));
        assertEquals("12.5", arg.get("parsValue"));
        // the planned part leaves the to-be-arranged tab and is listed on the arranged tab
        AppRun.waitUntil(() -> !PourRun.showsValue(a, "5#墩身"));
        PourRun.switchTab(a, 1);
        AppRun.waitUntil(() -> PourRun.showsValue(a, "5#墩身"));
        // its start day is changed in the date picker; its detail shows the quantity and the day it was planned with
        PourRun.find(PourRun.root(a), R.id.btn_edit).performClick();
        PourRun.pickDate("2026-12-18");
        AppRun.waitUntil(() -> "2026-12-18".equals(plan.get("startWorkTime")));
        PourRun.find(PourRun.root(a), R.id.btn_more).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(a));
        AppRun.waitUntil(() -> PourRun.showsValue(detail, "12.5") && PourRun.showsValue(detail, "2026-12-18"));
        // cancelling the plan (confirmed in the prompt) takes it off the arranged tab, back to be arranged
        PourRun.find(PourRun.root(a), R.id.btn_cancel).performClick();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_right).performClick();
        AppRun.waitUntil(() -> Integer.valueOf(0).equals(((Number) plan.get("state")).intValue()));
        AppRun.waitUntil(() -> !PourRun.showsValue(a, "5#墩身"));
        // back to be arranged, it is merged with another part (its process needs merging): the merged volume is the
        // part's design capacity plus the part picked, and the merged part is arranged
        PourRun.switchTab(a, 0);
        AppRun.waitUntil(() -> PourRun.showsValue(a, "5#墩身"));
        AppRun.tap(PourRun.find(PourRun.root(a), R.id.btn_checkbox));
        Thread.sleep(1100);   // a second after the detail was opened: past the screen's double-start guard
        PourRun.find(PourRun.root(a), R.id.btn_merge).performClick();
        Activity merge = AppRun.start(AppRun.nextStarted(a));
        AppRun.waitUntil(() -> PourRun.shows(merge, "8#墩身") && first(PourRun.root(merge), ItemEditorView.class) != null);   // its parts and its form: two replies
        AppRun.tap(PourRun.find(PourRun.viewWithText(merge, "8#墩身").getRootView(), R.id.btn_checkbox));
        assertEquals("50", first(PourRun.root(merge), ItemEditorView.class).getText());
        AppRun.click(merge, R.id.btn_confirm);
        AppRun.waitUntil(() -> AppRun.stored("dayPlanMerge").size() == 2);   // after the seeded one
        Map<String, Object> merged = AppRun.stored("dayPlanMerge").get(1);
        assertEquals("E-B-8", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) merged.get("form")).get("engineeringList")).get(0)).get("engineeringCode"));
        assertEquals(1, ((Number) plan.get("state")).intValue());
        // it is listed on the arranged tab marked 已合并, which opens its merge: the part merged with it
        PourRun.switchTab(a, 1);
        AppRun.waitUntil(() -> PourRun.viewWithText(a, a.getString(R.string.consolidated)) != null);
        Thread.sleep(1100);
        PourRun.viewWithText(a, a.getString(R.string.consolidated)).performClick();
        Activity mergeInfo = AppRun.start(AppRun.nextStarted(a));
        AppRun.waitUntil(() -> PourRun.shows(mergeInfo, "8#墩身"));
    }

    @Test
    public void emptyPlannedQuantityIsRefused() {
        Activity a = AppRun.openMenu("dayPlan");
        AppRun.waitUntil(() -> first(PourRun.root(a), ItemView.class) != null);
        AppRun.tap(PourRun.find(PourRun.root(a), R.id.btn_checkbox));
        AppRun.click(a, R.id.btn_confirm);
        AppRun.idle();
        org.junit.Assert.assertTrue(AppRun.lastToast().endsWith("计划方量"));
        org.junit.Assert.assertNull(AppRun.stored("dayPlan").get(0).get("args"));   // nothing submitted
        AppRun.click(a, R.id.btn_filter);   // 筛选 offers the project's engineering categories
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        AppRun.waitUntil(() -> org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow() != null
                && AppRun.shows(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), (String) AppRun.stored("monitorCategory").get(1).get("parsValue")));
    }

    static <T> T first(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = first(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
