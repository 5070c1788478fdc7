package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.Car;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.main.TaskActivity;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J124: a road-transport driver's task tab: open transport tasks of the bound vehicle, refused without one. */
@RunWith(RobolectricTestRunner.class)
public class TransportTaskTest {

    @Before
    public void setUp() {
        AppRun.server();
        Map<String, Object> task = new HashMap<>();   // made by the weighing screen (J111) for this vehicle
        task.put("oddNum", "YS-0001");
        task.put("state", 1);
        task.put("mechanicalId", "41");
        task.put("engineeringShortName", "沥青面层二段");
        task.put("beginStump", 2000);
        task.put("endStump", 2400);
        task.put("prodVolume", 23.2);
        RoadRun.stored("roadTransportTask").add(task);
        AppRun.signIn(AppRun.DRIVER);
    }

    @Test
    public void openTasksOfTheBoundVehicleAreListed() {
        // the vehicle bound on the home map (HomeMonitorPanel sets it when the server confirms the binding)
        Car car = Car.toObject("{\"carId\":41,\"carCode\":\"沪A-YS001\",\"state\":1}", Car.class);
        UserInfo.getInstance().setCar(car);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        View row = RoadRun.rows(RoadRun.filledList(tasks, R.id.rv_list)).get(0);
        assertEquals("YS-0001", ((ItemView) row.findViewById(R.id.item_odd_num)).getValue());
        assertEquals("K2+000-K2+400", ((ItemView) row.findViewById(R.id.item_pile_number)).getValue());
        assertEquals("23.20t", ((ItemView) row.findViewById(R.id.item_prod_volume)).getValue());
    }

    @Test
    public void withoutBoundVehicleNothingIsAsked() {
        UserInfo.getInstance().setCar(null);
        RoadRun.clearToast();
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        AppRun.idle();
        assertEquals(tasks.getString(R.string.not_bind_car), RoadRun.lastToast());
    }
}
