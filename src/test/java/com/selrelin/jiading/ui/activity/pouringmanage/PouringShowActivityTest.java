package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J100: the pouring overview. */
@RunWith(RobolectricTestRunner.class)
public class PouringShowActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void totalsAreShownWithTheirShares() {
        Activity a = AppRun.openMenu("concrete_prod_trans");
        assertEquals(PouringShowActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "计划：120.0m³"));
        assertTrue(PourRun.shows(a, "完成：80.0m³（66.7%）8"));
        assertTrue(PourRun.shows(a, "剩余：40.0m³（33.3%）"));
    }
}
