package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

/** The pouring overview. */
public class PouringShowActivityTest extends AppCase {

    @Test
    public void totalsAreShownWithTheirShares() {
        // a truck of 8 m³ is sent out for the order in production (planned 40 m³), as the dispatcher does
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Activity manage = PouringManagementActivityTest.withPickedTruck(AppRun.openMenu(main, "transport"));
        ((android.widget.EditText) PourRun.find(PourRun.root(manage), R.id.tv_transport_size)).setText("8");
        PourRun.find(PourRun.root(manage), R.id.btn_save).performClick();
        AppRun.waitUntil(() -> !AppRun.stored("roadTransportOrder").isEmpty());

        Activity a = AppRun.openMenu(main, "concrete_prod_trans");
        assertEquals(PouringShowActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "计划：40.0m³"));
        assertTrue(PourRun.shows(a, "完成：8.0m³（20.0%）1" + a.getString(R.string.car)));
        assertTrue(PourRun.shows(a, "剩余：32.0m³（80.0%）"));
        // the in-work tab: the order with its truck, what is left of it after the truck's load
        AppRun.waitUntil(() -> PourRun.shows(a, "6#墩身") && PourRun.shows(a, "C35/40m³"));
        assertTrue(PourRun.shows(a, "32m³") && PourRun.shows(a, "沪A-JB061"));
    }
}
