package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Test;

/** The month's concrete and materials, summed from the plant's runs, weighings and receipts. */
public class ConcreteStatisticActivityTest extends AppCase {

    /** November's C30 runs (60 + 45.5 m³) and their cement (19.25 + 14.5 t); cement in stock: 150 t received less 43.5 t weighed. */
    @Test
    public void monthsProductionAndItsMaterials() {
        Activity a = AppRun.openMenu("proConcreteStatistic");
        assertEquals(ConcreteStatisticActivity.class, a.getClass());
        AppRun.tap(PourRun.find(AppRun.layout(a), R.id.item_select));
        PourRun.pickDate("2026-11");
        AppRun.waitUntil(() -> MatRun.shows(a, "105.5m³"));
        assertFalse(MatRun.shows(a, "C50"));   // December's
        MatRun.clickRow(a, "C30");
        Activity detail = AppRun.start(AppRun.nextStarted(a));
        AppRun.waitUntil(() -> MatRun.shows(detail, "33.75t"));   // P.O42.5 水泥
        MatRun.find(AppRun.layout(a), v -> MatRun.text(v).equals("材料入库")).performClick();
        AppRun.sleep(600);   // a later tap than the row's (the screen refuses a second start within 500 ms)
        AppRun.tapTitleRight(a);   // the put-in tab's summary, per material, then a material's receipts
        Activity sum = AppRun.start(AppRun.nextStarted(a));
        AppRun.tap(PourRun.find(AppRun.layout(sum), R.id.item_select));
        PourRun.pickDate("2026-11");
        AppRun.waitUntil(() -> MatRun.shows(sum, "入库数量：200.0t"));
        assertEquals("入库数量：200.0t", PourRun.viewWithText(sum, "200.0t").getText().toString());   // the label once
        MatRun.clickRow(sum, "P.O42.5 水泥");
        Activity receipts = AppRun.start(AppRun.nextStarted(sum));
        AppRun.waitUntil(() -> MatRun.shows(receipts, "入库数量：50.0t"));   // December's too
        MatRun.find(AppRun.layout(a), v -> MatRun.text(v).equals("库存材料")).performClick();
        AppRun.waitUntil(() -> MatRun.shows(a, "盘点数量：106.5t"));
    }
}
