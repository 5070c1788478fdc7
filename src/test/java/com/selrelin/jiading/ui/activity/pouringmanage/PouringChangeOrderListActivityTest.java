package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J96: changing the concrete of a pouring order in work. */
@RunWith(RobolectricTestRunner.class)
public class PouringChangeOrderListActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void orderInWorkListsItsLoadedTrucks() {
        Activity a = AppRun.openMenu("request");
        ((ViewPager) a.findViewById(R.id.vp_task)).setCurrentItem(1);   // the "in work" tab
        AppRun.waitUntil(() -> PourRun.shows(a, "3#墩身"));
        PourRun.find(PourRun.root(a), R.id.tv_concrete_munu).performClick();
        Activity change = AppRun.start(AppRun.nextStarted(a));
        assertEquals(PouringChangeOrderListActivity.class, change.getClass());
        AppRun.idle();
        AppRun.waitUntil(() -> PourRun.shows(change, "沪A12345(王师傅) - 8"));
    }
}
