package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.selrelin.jiading.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J88: the production tab lists the concrete produced for the menu's query type (2). */
@RunWith(RobolectricTestRunner.class)
public class ConcreteStatisticActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void productionTabShowsItsQueryType() {
        Activity a = AppRun.openMenu("proConcreteStatistic");
        assertEquals(ConcreteStatisticActivity.class, a.getClass());
        AppRun.waitUntil(() -> MatRun.shows(a, "120.5m³"));
        assertFalse(MatRun.shows(a, "C50"));
    }
}
