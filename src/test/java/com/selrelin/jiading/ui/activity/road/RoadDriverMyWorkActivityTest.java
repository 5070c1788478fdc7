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

/** J127: my transport work of the day (road transport user): the day's orders are counted in the list title. */
@RunWith(RobolectricTestRunner.class)
public class RoadDriverMyWorkActivityTest {

    private static Map<String, Object> task(String odd, double volume) {
        Map<String, Object> t = new HashMap<>();   // transport orders made by the weighing screen (J111)
        t.put("oddNum", odd);
        t.put("engineeringShortName", "沥青面层二段");
        t.put("prodVolume", volume);
        return t;
    }

    @Test
    public void daysOrdersAreCounted() {
        AppRun.server();
        RoadRun.stored("roadTransportTask").add(task("YS-0001", 23.2));
        RoadRun.stored("roadTransportTask").add(task("YS-0002", 20.0));
        AppRun.signIn(AppRun.DRIVER);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        AppRun.click(user, R.id.layout_my_work);
        RoadDriverMyWorkActivity work = AppRun.start(AppRun.nextStarted(user));
        String title = work.getString(R.string.trans_order) + "(2)";
        AppRun.waitUntil(() -> RoadRun.shows(RoadRun.rows(RoadRun.filledList(work, R.id.recyclerView)).get(0), title));
        assertTrue(RoadRun.rows(RoadRun.filledList(work, R.id.recyclerView)).stream().anyMatch(r -> RoadRun.shows(r, "沥青面层二段")));
    }
}
