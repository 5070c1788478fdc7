package com.selrelin.jiading.ui.activity.divide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J94: split orders. */
@RunWith(RobolectricTestRunner.class)
public class DivideActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void engineeringPartOpensItsSplitPlan() {
        Activity list = AppRun.openMenu("commonSplitOrder");
        assertEquals(DivideActivity.class, list.getClass());
        AppRun.waitUntil(() -> PourRun.shows(list, "1#墩身"));
        PourRun.viewWithText(list, "1#墩身").performClick();
        Activity plan = AppRun.start(AppRun.nextStarted(list));
        assertEquals(DividePlanActivity.class, plan.getClass());
        AppRun.waitUntil(() -> PourRun.shows(plan, "1#墩身"));
        android.view.ViewGroup design = plan.findViewById(R.id.layout_content);
        assertEquals(1, design.getChildCount());   // one row per design quantity
        assertEquals("86m³", ((ItemView) design.getChildAt(0)).getValue().replace(".000", ""));
    }
}
