package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;

import org.junit.Test;

/** J88: the production tab lists the concrete produced for the menu's query type (2), and a row its materials. */
public class ConcreteStatisticActivityTest extends AppCase {

    /** A production row opens its detail for the same mark and query type: the raw materials, then the parts poured. */
    @Test
    public void productionRowOpensItsMaterials() {
        Activity a = AppRun.openMenu("proConcreteStatistic");
        assertEquals(ConcreteStatisticActivity.class, a.getClass());
        AppRun.waitUntil(() -> MatRun.shows(a, "120.5m³"));
        assertFalse(MatRun.shows(a, "C50"));
        MatRun.clickRow(a, "C30");
        Activity detail = AppRun.start(AppRun.nextStarted(a));
        assertEquals(ProduceStatisticsDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> MatRun.shows(detail, "36.5t"));
        assertTrue(MatRun.shows(detail, "P.O42.5 水泥"));
    }
}
