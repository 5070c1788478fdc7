package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

/** Mix proportions per task (tester). */
public class RoadTesterMixProportActivityTest extends AppCase {

    @Test
    public void taskOpensItsProportionFormWhichRefusesAMissingTheoryRatio() {
        Activity a = AppRun.openMenu("taskRatio");
        assertEquals(RoadTesterMixProportActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        PourRun.find(PourRun.root(a), R.id.btn_more).performClick();   // the row's "fill in" button
        Activity detail = AppRun.start(AppRun.nextStarted(a));
        assertEquals(RoadTesterMixDetailActivity.class, detail.getClass());
        AppRun.click(detail, R.id.btn_confirm);
        assertEquals(detail.getString(R.string.please_choose_a_theoretical_mix), AppRun.lastToast());
        assertEquals(1L, ((Number) AppRun.stored("pouringRate").get(0).get("state")).longValue());
        // the theoretical ratio picked brings the day before's construction proportion of its mark and station: the plant's of yesterday, not of today
        java.util.Map<String, Object> plant = AppRun.stored("proportion").get(0);
        plant.put("addDate", java.time.LocalDate.now().minusDays(1).toString());
        Object noPicker = org.robolectric.util.ReflectionHelpers.getField(detail, "theoryRatioDialog");
        AppRun.click(detail, R.id.item_design_rate);
        AppRun.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(detail, "theoryRatioDialog") != noPicker);   // the picker opens on the ratios' reply
        PourRun.pick("C35墩身理论配合比");
        AppRun.waitUntil(() -> PourRun.shows(detail, "375") || PourRun.showsValue(detail, "375"));
        android.view.View yesterday = ((android.view.ViewGroup) detail.findViewById(R.id.ll_shigong)).getChildAt(0);
        assertTrue(AppRun.inWindow(detail.findViewById(R.id.btn_confirm)) && yesterday.getHeight() > 0);   // on the phone's window: 提交 whole, the day before's material a row of its own
        plant.put("addDate", java.time.LocalDate.now().toString());
        Object firstPicker = org.robolectric.util.ReflectionHelpers.getField(detail, "theoryRatioDialog");
        AppRun.click(detail, R.id.item_design_rate);
        AppRun.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(detail, "theoryRatioDialog") != firstPicker);   // a new picker, not the one picked from before
        PourRun.pick("C35墩身理论配合比");
        AppRun.waitUntil(() -> ((android.view.ViewGroup) detail.findViewById(R.id.ll_shigong)).getChildCount() == 0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // past the double-tap guard
        AppRun.click(detail, R.id.btn_confirm);
        java.util.Map<String, Object> order = AppRun.stored("pouringRate").get(0);
        AppRun.waitUntil(() -> ((Number) order.get("state")).intValue() == 2);
        java.util.Map<?, ?> ratio = (java.util.Map<?, ?>) order.get("ratio");
        assertEquals("LL-C35-01", ratio.get("proportionCode"));
        assertEquals("901", ratio.get("constructionProportionId"));
        // the filled tab shows the task's stake and technician and when it was filled
        java.util.Map<?, ?> task = (java.util.Map<?, ?>) order.get("task");
        detail.finish();
        Activity filled = AppRun.start(new android.content.Intent(a, RoadTesterMixProportActivity.class));   // the list opened again
        ((android.view.ViewGroup) filled.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppRun.waitUntil(() -> PourRun.showsValue(filled, String.valueOf(task.get("centerStump"))) && PourRun.showsValue(filled, String.valueOf(task.get("realName"))));
        assertTrue(PourRun.showsValue(filled, String.valueOf(order.get("updateTime"))));
    }
}
