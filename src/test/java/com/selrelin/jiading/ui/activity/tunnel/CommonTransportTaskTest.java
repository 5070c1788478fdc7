package com.selrelin.jiading.ui.activity.tunnel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.TaskActivity;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** J140: a common transport driver's task tab: the task of his bound vehicle and the table of finished work orders. */
public class CommonTransportTaskTest extends AppCase {

    @Test
    public void taskOfTheVehicleAndFinishedOrders() {
        Map<String, Object> order = new HashMap<>();   // reported by the driver's transport run (ReportTransportLog)
        order.put("oddNum", "TY-0001");
        order.put("state", 2);
        order.put("engineeringShortName", "右洞出渣");
        order.put("transportVolume", 12.5);
        order.put("unit", "m³");
        order.put("beginStump", "10000");
        order.put("endStump", "10020");
        order.put("taskBeginTime", "2026-12-14 08:00:00");
        order.put("taskEndTime", "2026-12-14 08:40:00");
        AppRun.stored("commonTransportOrder").add(order);
        AppRun.startVehicle(AppRun.signIn(AppRun.COMMON_DRIVER), "沪A-TY042");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        View task = DriveRun.rowShowing(tasks, "左洞出渣");
        assertEquals("洞渣运输", ((ItemView) task.findViewById(R.id.tv_task_name)).getValue());
        View row = DriveRun.rowShowing(tasks, "右洞出渣");
        assertEquals("12.5m³", ((ItemView) row.findViewById(R.id.item_transport_size)).getValue());
        assertEquals("K10+000~K10+020", ((ItemView) row.findViewById(R.id.item_pile_number)).getValue());
    }
}
