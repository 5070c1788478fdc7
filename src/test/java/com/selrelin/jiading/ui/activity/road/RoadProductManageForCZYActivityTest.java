package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J117: the mixer operator's production tasks, with their mix and vehicle count. */
@RunWith(RobolectricTestRunner.class)
public class RoadProductManageForCZYActivityTest {

    @Test
    public void producingTaskIsListed() {
        AppRun.server();
        Activity operator = AppRun.openMenu("prod_manage_manipulator");
        View row = RoadRun.rows(RoadRun.filledList(operator, R.id.rv_list)).get(0);
        assertTrue(RoadRun.shows(row, "沥青面层三段"));
        assertTrue(RoadRun.shows(row, "AC-20"));
    }
}
