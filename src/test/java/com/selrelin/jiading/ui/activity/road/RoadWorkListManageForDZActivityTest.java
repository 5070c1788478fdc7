package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J114: the captain's paving work orders to arrange machinery for, with their stake range in K notation. */
@RunWith(RobolectricTestRunner.class)
public class RoadWorkListManageForDZActivityTest {

    @Test
    public void workOrderToArrangeIsListedWithItsStakeRange() {
        AppRun.server();
        Activity captain = AppRun.openMenu("road_surface_captain");
        assertEquals(RoadWorkListManageForDZActivity.class, captain.getClass());
        View row = RoadRun.rows(RoadRun.filledList(captain, R.id.rv_list)).get(0);
        assertTrue(RoadRun.shows(row, "沥青面层一段"));
        assertTrue(RoadRun.shows(row, "K1+000~K1+500"));   // stakes come in metres
    }
}
