package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

import java.util.Map;

/** Material to sign for: a truck weighed out for the paving order arrives; signing for it counts its load as received. */
public class ReceivingManageListActivityTest extends AppCase {

    @Test
    public void signingForAWeighedOutTruckCountsItsLoad() {
        RoadRun.weighOut("3550");   // 23.2 t net, for 沥青面层二段
        AppRun.closeScreens();
        Activity receiving = AppRun.openMenu("receiving");
        View row = RoadRun.rows(RoadRun.filledList(receiving, R.id.rv_list)).get(0);
        assertTrue(AppRun.shows(row, "沥青面层二段"));
        double net = ((Number) AppRun.stored("roadTransportOrder").get(0).get("loadCapacity")).doubleValue();   // what was weighed out
        assertTrue(RoadRun.texts(row), AppRun.shows(row, "AC-20") && AppRun.shows(row, "(t)：" + new java.text.DecimalFormat("#.###").format(net)));
        assertTrue(AppRun.shows(row, "(t)：" + new java.text.DecimalFormat("#.###").format(300 - net)));   // left of the order's 300 t
        View done = org.robolectric.util.ReflectionHelpers.<java.util.List<androidx.fragment.app.Fragment>>getField(receiving, "fragments").get(1).getView();
        AppRun.waitUntil(() -> done.findViewById(R.id.rv_list).getVisibility() == View.GONE);   // 已完工 (an empty list): the order in work is not among them
        row.performClick();
        ReceiveDoingDetailActivity detail = AppRun.start(AppRun.nextStarted(receiving));
        View truck = RoadRun.rows(RoadRun.filledList(detail, R.id.rv_list)).get(0);
        assertTrue(AppRun.shows(truck, "沪A-YS001"));
        assertTrue(RoadRun.texts(truck), AppRun.shows(truck, "运距：" + AppRun.stored("roadDistance").get(0).get("standardHaul")));   // its order's haul
        assertEquals(View.VISIBLE, truck.findViewById(R.id.tv_device_receive).getVisibility());   // in transit
        truck.findViewById(R.id.tv_device_receive).performClick();
        AppRun.waitUntil(() -> "收料车数：1".contentEquals(((TextView) detail.findViewById(R.id.text_name4)).getText()));
        assertEquals("收料重量(t)：23.2", ((TextView) detail.findViewById(R.id.text_name2)).getText().toString());
        assertEquals("剩余重量(t)：276.8", ((TextView) detail.findViewById(R.id.text_name3)).getText().toString());   // of 300 t planned
        Map<String, Object> order = AppRun.stored("roadTransportOrder").get(0);
        assertEquals(5.0, ((Number) order.get("state")).doubleValue(), 0);
        Activity again = AppRun.start(receiving.getIntent());   // its order signed for is listed under 已完工
        View doneAgain = org.robolectric.util.ReflectionHelpers.<java.util.List<androidx.fragment.app.Fragment>>getField(again, "fragments").get(1).getView();
        AppRun.waitUntil(() -> doneAgain.findViewById(R.id.rv_list).getVisibility() == View.VISIBLE && AppRun.shows(doneAgain, "沥青面层二段"));
    }

    @Test
    public void rejectedTruckIsNotOfferedForSigning() {
        RoadRun.weighOut("3550");
        AppRun.closeScreens();
        AppRun.stored("roadTransportOrder").get(0).put("state", 6);   // the truck weighed out was rejected
        Activity receiving = AppRun.openMenu("receiving");
        RoadRun.rows(RoadRun.filledList(receiving, R.id.rv_list)).get(0).performClick();
        ReceiveDoingDetailActivity detail = AppRun.start(AppRun.nextStarted(receiving));
        View truck = RoadRun.rows(RoadRun.filledList(detail, R.id.rv_list)).get(0);
        assertTrue(AppRun.shows(truck, detail.getString(R.string.reject)));
        assertEquals(View.GONE, truck.findViewById(R.id.tv_device_receive).getVisibility());
    }
}
