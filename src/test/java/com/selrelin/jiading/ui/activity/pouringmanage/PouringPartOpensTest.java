package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J108: the process statistics screen is the first commit's static layout (no requests): it shows its title. */
@RunWith(RobolectricTestRunner.class)
public class PouringPartOpensTest {

    @Test
    public void processStatistics() {
        AppRun.server();
        assertTrue(PourRun.shows(AppRun.openMenu("process_statistics"), "过程报表"));
    }
}
