package com.selrelin.jiading.ui.activity.tasktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J109: tasks to hand over to another person. */
@RunWith(RobolectricTestRunner.class)
public class TaskTransferListActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void startedTasksAreListedAndCounted() {
        Activity a = AppRun.openMenu("taskAlter");
        assertEquals(TaskTransferListActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身浇筑"));
        assertTrue(PourRun.shows(a, "已开始 (1)"));
    }
}
