package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J128: my machine work of the day (road driver): the day's task orders are counted and listed. */
@RunWith(RobolectricTestRunner.class)
public class RoadDeviceMyWorkActivityTest {

    private static Map<String, Object> order(String odd, String name) {
        Map<String, Object> o = new HashMap<>();   // made by the driver's start and stop of work on the home map (J123)
        o.put("oddNum", odd);
        o.put("engineeringName", name);
        o.put("acceptTime", "2026-12-14 08:00:00");
        o.put("finishedTime", "2026-12-14 09:00:00");
        o.put("timeLength", 3600000);
        return o;
    }

    @Test
    public void daysOrdersAreCountedAndListed() {
        AppRun.server();
        RoadRun.stored("roadDriverOrder").add(order("LM-0001", "沥青面层一段摊铺"));
        RoadRun.stored("roadDriverOrder").add(order("LM-0002", "沥青面层二段摊铺"));
        AppRun.signIn(AppRun.ROAD_DRIVER);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        AppRun.click(user, R.id.layout_my_work);
        RoadDeviceMyWorkActivity work = AppRun.start(AppRun.nextStarted(user));
        String title = work.getString(R.string.trans_order) + "(2)";
        AppRun.waitUntil(() -> RoadRun.shows(RoadRun.rows(RoadRun.filledList(work, R.id.recyclerView)).get(0), "沥青面层二段摊铺"));
        assertTrue(RoadRun.shows(RoadRun.rows(RoadRun.filledList(work, R.id.recyclerView)).get(0), title));
    }
}
