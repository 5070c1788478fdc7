package com.selrelin.jiading.ui.activity.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.ui.activity.enter.main.TaskActivity;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.Robolectric;


/** A common transport driver's task tab: the task of his bound vehicle and the table of finished work orders. */
public class CommonTransportTaskTest extends AppCase {

    @Test
    @SuppressWarnings("unchecked")
    public void taskOfTheVehicleAndFinishedOrders() {
        DriveRun.transportRuns(1);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        View task = DriveRun.rowShowing(tasks, "左洞出渣", R.id.tv_task_name);
        assertEquals("洞渣运输", ((ItemView) task.findViewById(R.id.tv_task_name)).getValue());
        View row = DriveRun.rowShowing(tasks, "左洞出渣", R.id.item_transport_size);   // the run reported, with its task's load and stakes
        assertEquals(AppRun.stored("commonTransportOrder").get(0).get("oddNum"), ((ItemView) row.findViewById(R.id.item_odd_num)).getValue());
        assertEquals("12.5m³", ((ItemView) row.findViewById(R.id.item_transport_size)).getValue());
        assertEquals("K10+100~K10+120", ((ItemView) row.findViewById(R.id.item_pile_number)).getValue());
        assertEquals("左洞洞口", ((TextView) row.findViewById(R.id.tv_transport_start_area)).getText().toString());   // the task's start and end points
        assertEquals("一号弃渣场", ((TextView) row.findViewById(R.id.tv_transport_end_area)).getText().toString());
        row.performClick();   // its detail: the vehicle, driver and the times its run reported
        Activity detail = AppRun.start(AppRun.nextStarted(tasks));
        Object arrived = ((java.util.List<java.util.Map<String, Object>>) AppRun.stored("commonTransportOrder").get(0).get("eventList")).get(1).get("finishTime");
        AppRun.waitUntil(() -> MatRun.shows(detail, String.valueOf(arrived)));
        assertTrue(PourRun.shows(detail, "车牌号", "沪A-TY042") && PourRun.shows(detail, "司机", "钱师傅"));   // each value beside its label
    }
}
