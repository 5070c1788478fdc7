package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.TaskActivity;
import com.selrelin.jiading.ui.activity.tunnel.DriveRun;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J125: a road driver's task tab: the tasks assigned to him and his task orders with their work time. */
@RunWith(RobolectricTestRunner.class)
public class RoadDriverTaskOrderTest {

    @Test
    public void taskOrderShowsItsWorkTime() {
        AppRun.server();
        Map<String, Object> order = new HashMap<>();   // made by the driver's start and stop of work on the home map (J123)
        order.put("oddNum", "LM-0001");
        order.put("engineeringName", "沥青面层二段摊铺");
        order.put("engineeringCode", "E-R-2");
        order.put("beginStump", "2000");
        order.put("endStump", "2400");
        order.put("mechanicalId", 51);
        order.put("acceptTime", "2026-12-14 08:00:00");
        order.put("finishedTime", "2026-12-14 10:30:00");
        order.put("timeLength", 9000);
        RoadRun.stored("roadDriverOrder").add(order);
        AppRun.signIn(AppRun.ROAD_DRIVER);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // the first tab: the task the dispatcher assigned
        View task = DriveRun.rowShowing(tasks, "沥青面层一段");
        assertEquals("沥青摊铺(摊铺)", ((ItemView) task.findViewById(R.id.tv_task_name)).getValue());
        // the second tab: the day's task orders, with the time worked
        View row = DriveRun.rowShowing(tasks, "沥青面层二段摊铺");
        assertEquals("2时30分00秒", ((ItemView) row.findViewById(R.id.item_work_time)).getValue());
        row.performClick();
        RoadDriverTaskOrderDetailActivity detail = AppRun.start(AppRun.nextStarted(tasks));
        AppRun.waitUntil(() -> RoadRun.shows(detail, "(用时2时30分00秒)"));
        assertEquals("K2+000-K2+400", ((ItemView) detail.findViewById(R.id.item_pile_number)).getValue());
    }
}
