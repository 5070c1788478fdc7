package com.selrelin.jiading.ui.activity.workareamanage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J54: work areas with their ranges. */
@RunWith(RobolectricTestRunner.class)
public class WorkAreaActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void workAreasAreListed() {
        Activity a = AppRun.openMenu("workAreaManage");
        // one tab per work area, titled with its name
        AppRun.waitUntil(() -> PeopleRun.shows(a, "一工区"));
        assertTrue(PeopleRun.shows(a.findViewById(com.selrelin.jiading.R.id.layout_tab), "一工区"));
    }
}
