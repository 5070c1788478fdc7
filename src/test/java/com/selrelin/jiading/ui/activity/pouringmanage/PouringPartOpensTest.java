package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;

import org.junit.Test;

/** J108: the process statistics screen is the first commit's static layout (no requests): it shows its title. */
public class PouringPartOpensTest extends AppCase {

    @Test
    public void processStatistics() {
        assertTrue(PourRun.shows(AppRun.openMenu("process_statistics"), "过程报表"));
    }
}
