package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J115: material to sign for: the row shows what remains of the plan (120 t planned, 45.5 t read). */
@RunWith(RobolectricTestRunner.class)
public class ReceivingManageListActivityTest {

    @Test
    public void remainingWeightIsPlanMinusRead() {
        AppRun.server();
        Activity receiving = AppRun.openMenu("receiving");
        View row = RoadRun.rows(RoadRun.filledList(receiving, R.id.rv_list)).get(0);
        assertTrue(RoadRun.shows(row, "沥青面层一段"));
        assertTrue(RoadRun.shows(row, "74.5"));
    }
}
