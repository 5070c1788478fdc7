package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J122: travel routes: a route's length is shown in km from the metres the server holds. */
@RunWith(RobolectricTestRunner.class)
public class RoadNewLineManageActivityTest {

    @Test
    public void routeLengthIsShownInKilometres() {
        AppRun.server();
        Map<String, Object> line = new HashMap<>();   // a route saved earlier on the map screens
        line.put("lineId", 81);
        line.put("lineName", "拌合站 至 K1");
        line.put("startName", "一号拌合站");
        line.put("endName", "K1+000");
        line.put("distance", 12500);
        line.put("duration", 1800);
        RoadRun.stored("roadRoute").add(line);
        Activity routes = AppRun.openMenu("roadLineManage");
        View row = RoadRun.rows(RoadRun.filledList(routes, R.id.recyclerView)).get(0);
        assertTrue(RoadRun.shows(row, "拌合站至K1"));
        assertTrue(RoadRun.shows(row, "12.5km"));
    }
}
