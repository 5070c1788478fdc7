package com.selrelin.jiading.ui.activity.pouringsort;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J97: scheduling pouring at a mixing station. */
@RunWith(RobolectricTestRunner.class)
public class PouringSortActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void stationIsChosenAndItsWaitingOrdersListed() {
        Activity a = AppRun.openMenu("tong");
        assertEquals(PouringSortActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "2#墩身"));
        assertEquals(31, SystemConfig.mixStationId);   // the only station of the project becomes the current one
    }
}
