package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.CheckStaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J119: quantity and material checks: the work-area and item-type filters get an "all" entry (-1) before the project's own. */
@RunWith(RobolectricTestRunner.class)
public class RoadCheckStatisticsActivityTest {

    @Test
    public void filtersStartWithAll() {
        AppRun.server();
        RoadCheckStatisticsActivity checks = (RoadCheckStatisticsActivity) AppRun.openMenu("roadStatictisQuery");
        AppRun.waitUntil(() -> ReflectionHelpers.getField(checks, "itemTypes") != null);
        List<CheckStaBean> areas = ReflectionHelpers.getField(checks, "workAreas");
        List<CheckStaBean> types = ReflectionHelpers.getField(checks, "itemTypes");
        assertEquals(3, areas.size());
        assertEquals("-1", areas.get(0).getCode());
        assertEquals(checks.getString(R.string.all), areas.get(0).getName());
        assertEquals("一工区", areas.get(1).getName());
        assertEquals(2, types.size());
        assertEquals("-1", types.get(0).getCode());
    }
}
