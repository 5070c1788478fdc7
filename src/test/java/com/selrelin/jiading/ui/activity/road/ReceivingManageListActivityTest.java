package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J115: material to sign for: remaining weight of the plan; signing for a delivered truck counts its load as received. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingManageListActivityTest {

    @Test
    public void signingForATruckCountsItsLoad() {
        AppRun.server();
        Map<String, Object> truck = new HashMap<>();   // a transport order weighed out of the plant (J111)
        truck.put("id", 901);
        truck.put("oddNum", "901");
        truck.put("applyFormId", 1);
        truck.put("carNum", "沪A-YS001");
        truck.put("loadCapacity", 23.2);
        truck.put("state", 2);
        RoadRun.stored("roadTransportOrder").add(truck);
        Activity receiving = AppRun.openMenu("receiving");
        View row = RoadRun.rows(RoadRun.filledList(receiving, R.id.rv_list)).get(0);
        assertTrue(RoadRun.shows(row, "沥青面层一段"));
        assertTrue(RoadRun.shows(row, "74.5"));   // 120 t planned, 45.5 t read
        row.performClick();
        ReceiveDoingDetailActivity detail = AppRun.start(AppRun.nextStarted(receiving));
        View device = RoadRun.rows(RoadRun.filledList(detail, R.id.rv_list)).get(0);
        device.findViewById(R.id.tv_device_receive).performClick();
        AppRun.waitUntil(() -> "收料车数：1".contentEquals(((TextView) detail.findViewById(R.id.text_name4)).getText()));
        assertEquals("收料重量(t)：23.2", ((TextView) detail.findViewById(R.id.text_name2)).getText().toString());
        assertEquals("剩余重量(t)：96.8", ((TextView) detail.findViewById(R.id.text_name3)).getText().toString());
    }
}
