package com.selrelin.jiading.ui.activity.taskmonitor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J106: task supervision. */
@RunWith(RobolectricTestRunner.class)
public class TaskMonitorActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void stepsOfTheProcessesAreListed() {
        Activity a = AppRun.openMenu("taskMonitor");
        assertEquals(TaskMonitorActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
    }
}
