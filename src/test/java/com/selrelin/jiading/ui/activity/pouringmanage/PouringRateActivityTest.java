package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

/** Pouring mix ratios filled in by the tester. */
public class PouringRateActivityTest extends AppCase {

    @Test
    public void orderToFillOpensItsRatioFormWhichRefusesAMissingRatio() {
        Activity a = AppRun.openMenu("tester_const_rate");
        assertEquals(PouringRateActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        assertTrue(PourRun.showsValue(a, "K2+350") && PourRun.showsValue(a, "张工"));   // its task's stake and technician
        assertTrue(PourRun.showsValue(a, "2026-12-13 16:20:00") && PourRun.showsValue(a, "2026-12-14 08:00"));   // when it reached the tester, its planned day
        PourRun.viewWithText(a, "1#墩身").performClick();
        PouringRateSubmitActivity submit = AppRun.start(AppRun.nextStarted(a));
        AppRun.click(submit, R.id.btn_confirm);
        assertEquals(submit.getString(R.string.please_select_a_construction_mix), AppRun.lastToast());
        assertEquals(1L, ((Number) AppRun.stored("pouringRate").get(0).get("state")).longValue());   // still to fill
        // a theoretical ratio picked: the order's ratio is kept with it and the order is filled
        AppRun.click(submit, R.id.item_select);
        PourRun.pick("C35墩身理论配合比");
        AppRun.waitUntil(() -> PourRun.showsValue(submit, "C35墩身理论配合比"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // past the double-tap guard
        assertTrue(AppRun.inWindow(submit.findViewById(R.id.btn_confirm)));   // 提交 below the form's rows, in the window
        AppRun.tap(submit.findViewById(R.id.btn_confirm));
        java.util.Map<String, Object> order = AppRun.stored("pouringRate").get(0);
        AppRun.waitUntil(() -> ((Number) order.get("state")).intValue() == 2);
        assertEquals("LL-C35-01", ((java.util.Map<?, ?>) order.get("ratio")).get("proportionCode"));
        // the filled tab's row: its task's stakes, design volume and technician, the slump picked, and what is left of its plan
        Activity again = AppRun.start(new android.content.Intent(a, PouringRateActivity.class));
        PourRun.viewWithText(again, again.getString(R.string.have_to_fill_out)).performClick();
        AppRun.waitUntil(() -> PourRun.showsValue(again, "K2+350") && PourRun.showsValue(again, "86.0m³"));
        assertTrue(PourRun.showsValue(again, "张工") && PourRun.showsValue(again, "180-220") && PourRun.showsValue(again, "80.0m³"));
        // its row's detail: the ratio picked and the construction quantities sent
        PourRun.viewWithText(again, "1#墩身").performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        AppRun.waitUntil(() -> PourRun.showsValue(detail, "C35墩身理论配合比") && PourRun.showsValue(detail, "380.00"));
    }
}
