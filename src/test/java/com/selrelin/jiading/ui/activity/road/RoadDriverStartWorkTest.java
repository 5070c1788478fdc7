package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.Device;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** J123: a road driver drives his task on the home map: arrives at the engineering, starts work (a work order opens). */
@RunWith(RobolectricTestRunner.class)
public class RoadDriverStartWorkTest {

    @Test
    public void startOfWorkOpensAnOrder() {
        AppRun.server();
        System.setProperty("baidu.location", "31.38,121.25,5");   // at the engineering's POI
        AppRun.signIn(AppRun.ROAD_DRIVER);
        // the machine bound on the home map (HomeMonitorPanel sets it when the server confirms the binding)
        UserInfo.getInstance().setDevice(Device.toObject("{\"deviceId\":51,\"deviceCode\":\"TP-051\",\"state\":1}", Device.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle();
        AppRun.waitUntil(() -> ShadowApplication.getInstance().getLatestPopupWindow() != null);
        PopupWindow popup = ShadowApplication.getInstance().getLatestPopupWindow();
        System.out.println("POPUP " + RoadRun.texts(popup.getContentView()));
    }
}
