package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.List;
import java.util.Map;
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
        // the start-of-work prompt; its button takes the photo that the start is sent with
        PopupWindow prompt = popupShowing();
        assertTrue(RoadRun.shows(prompt.getContentView(), "沥青面层一段"));
        prompt.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> popupShowing() != null && popupShowing() != prompt);
        popupShowing().getContentView().findViewById(R.id.tv_take_pic).performClick();
        List<Map<String, Object>> orders = RoadRun.stored("roadDriverOrder");
        AppRun.waitUntil(() -> !orders.isEmpty());
        System.out.println("ORDER " + orders);
    }
}
