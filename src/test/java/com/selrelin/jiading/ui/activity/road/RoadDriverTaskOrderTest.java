package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.TaskActivity;
import com.selrelin.jiading.ui.activity.tunnel.DriveRun;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.Map;

/** A road driver's task tab: the task assigned to him and the task order his start and stop of work made, with its time. */
public class RoadDriverTaskOrderTest extends AppCase {

    @After
    public void tearDown() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @Test
    public void taskOrderShowsItsWorkTime() {
        Map<String, Object> order = RoadRun.workOrder();   // driven on the home map
        String worked = DateUtils.formatDurationSeconds(((Number) order.get("timeLength")).intValue());
        AppRun.signIn(AppRun.ROAD_DRIVER);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // the first tab: the task the dispatcher assigned
        View task = DriveRun.rowShowing(tasks, "沥青面层一段");
        assertEquals("沥青摊铺(摊铺)", ((ItemView) task.findViewById(R.id.tv_task_name)).getValue());
        // the second tab: the day's task orders, with the time worked
        View row = DriveRun.rowShowing(tasks, "K1+000~K1+500 沥青面层摊铺");
        assertEquals(worked, ((ItemView) row.findViewById(R.id.item_work_time)).getValue());
        row.performClick();
        RoadDriverTaskOrderDetailActivity detail = AppRun.start(AppRun.nextStarted(tasks));
        AppRun.waitUntil(() -> RoadRun.shows(detail, "(用时" + worked + ")"));
        assertEquals("K1+000-K1+500", ((ItemView) detail.findViewById(R.id.item_pile_number)).getValue());
    }
}
