package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J110: paving orders. */
@RunWith(RobolectricTestRunner.class)
public class RoadOrderActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void opensPavingOrders() {
        Activity a = AppRun.openMenu("road_surface");
        assertEquals(RoadOrderActivity.class, a.getClass());
        AppRun.idle();
        assertTrue(RoadRun.shows(a, "K1+000"));
    }
}
