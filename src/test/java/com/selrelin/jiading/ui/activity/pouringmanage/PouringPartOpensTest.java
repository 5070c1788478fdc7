package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.ui.activity.process.ProcessStatisticActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs of the part whose screens are checked only as far as opening them from the menu (see the report). */
@RunWith(RobolectricTestRunner.class)
public class PouringPartOpensTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    private static void opens(String key, Class<?> screen) {
        Activity a = AppRun.openMenu(key);
        assertEquals(screen, a.getClass());
        PourRun.root(a);   // lays it out with what the stand-in answered
    }

    @Test
    public void processStatistics() {   // J108 (static layout, no requests)
        opens("process_statistics", ProcessStatisticActivity.class);
    }
}
