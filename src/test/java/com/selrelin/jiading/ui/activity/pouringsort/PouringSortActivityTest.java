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
import org.robolectric.util.ReflectionHelpers;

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

    @Test
    public void movedOrderGetsItsNewPlace() {
        Activity a = AppRun.openMenu("tong");
        AppRun.waitUntil(() -> PourRun.shows(a, "4#墩身"));
        androidx.fragment.app.Fragment waiting = ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
        // the sequence picker's choice: the second order (index 1) to place 1
        ReflectionHelpers.callInstanceMethod(waiting, "moveOrder",
                ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(int.class, 1));
        AppRun.idle();
        java.util.Map<String, Object> moved = PourRun.stored("roadOrder").stream()
                .filter(r -> "204".equals(String.valueOf(r.get("id")))).findFirst().get();
        assertEquals("1", String.valueOf(moved.get("sort")));   // sent 1-based
    }
}
