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
import com.selrelin.jiading.utils.gpsipc.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J123: a road driver drives his task on the home map: arrives at the engineering, starts work (a work order opens). */
@RunWith(RobolectricTestRunner.class)
public class RoadDriverStartWorkTest {

    private static PopupWindow popupShowing() {
        PopupWindow p = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private static boolean navigating(Activity main) {
        Object panel = ReflectionHelpers.getField(main, "gpsTracker");
        return ReflectionHelpers.getField(panel, "transporting");
    }

    @Test
    public void startOfWorkOpensAnOrder() {
        AppRun.server();
        AppRun.signIn(AppRun.ROAD_DRIVER);
        // the machine bound on the home map (HomeMonitorPanel sets it when the server confirms the binding)
        UserInfo.getInstance().setDevice(Device.toObject("{\"deviceId\":51,\"deviceCode\":\"TP-051\",\"state\":1}", Device.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle();
        // the task's engineering is looked up and the driver is guided there; three satellite fixes inside it are arrival
        AppRun.waitUntil(() -> navigating(main));
        for (int i = 0; i < 3; i++) {
            ReflectionHelpers.callInstanceMethod(main, "dispatchJson",   // a fix as DataServer hands it to the screen
                    ReflectionHelpers.ClassParameter.from(int.class, MessageType.RECEIVE_GPS_DATA.what),
                    ReflectionHelpers.ClassParameter.from(String.class, "{\"lat\":31.38,\"lng\":121.25,\"isGps\":true,\"speed\":1}"));
            AppRun.idle();
        }
        Object dt = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "gpsTracker"), "driverTask");
        Object dg = ReflectionHelpers.getField(dt, "dealGpsData");
        System.out.println("DBG reach=" + ReflectionHelpers.getField(dg, "isReachPoi") + " count=" + ReflectionHelpers.getField(dg, "count") + " popup=" + ReflectionHelpers.getField(dt, "popupTaskStepWindow") + " latest=" + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        AppRun.waitUntil(() -> popupShowing() != null);
        System.out.println("POPUP " + RoadRun.texts(popupShowing().getContentView()));
    }
}
