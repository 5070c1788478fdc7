package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.Device;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.gpsipc.MessageType;
import com.selrelin.jiading.widget.view.camera.CameraView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** J123: a road driver drives his task on the home map: arrives at the engineering, starts work with a photo (a work order opens). */
@RunWith(RobolectricTestRunner.class)
public class RoadDriverStartWorkTest {

    private static PopupWindow popupShowing() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private static boolean navigating(Activity main) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(main, "gpsTracker"), "transporting");
    }

    @After
    public void tearDown() {
        SystemConfig.taskOrderStep = 0;   // the step the start of work persisted
    }

    @Test
    public void startOfWorkOpensAnOrder() {
        AppRun.server();
        AppRun.signIn(AppRun.ROAD_DRIVER);
        // the machine bound on the home map (HomeMonitorPanel sets it when the server confirms the binding)
        UserInfo.getInstance().setDevice(Device.toObject("{\"deviceId\":51,\"deviceCode\":\"TP-051\",\"state\":1}", Device.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the assigned task's engineering is looked up and the driver is guided there; three satellite fixes inside it are arrival
        AppRun.waitUntil(() -> navigating(main));
        for (int i = 0; i < 3; i++) {
            ReflectionHelpers.callInstanceMethod(main, "dispatchJson",   // a fix as DataServer hands it to the screen
                    ReflectionHelpers.ClassParameter.from(int.class, MessageType.RECEIVE_GPS_DATA.what),
                    ReflectionHelpers.ClassParameter.from(String.class, "{\"lat\":31.38,\"lng\":121.25,\"isGps\":true,\"speed\":1}"));
            AppRun.idle();
        }
        // the start-of-work prompt for the task's engineering; its button takes the photo that the start is sent with
        AppRun.waitUntil(() -> popupShowing() != null);
        PopupWindow prompt = popupShowing();
        assertTrue(RoadRun.shows(prompt.getContentView(), "沥青面层一段"));
        prompt.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> popupShowing() != null && popupShowing() != prompt);
        // the camera hands its picture to the photo popup (no camera here: the picture is given as the camera gives it)
        Object photo = Shadows.shadowOf((View) popupShowing().getContentView().findViewById(R.id.tv_take_pic)).getOnClickListener();
        CameraView.PictureCallback camera = ReflectionHelpers.getField(photo, "takePictureCallback");
        camera.onPictureTaken(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        List<Map<String, Object>> orders = RoadRun.stored("roadDriverOrder");
        AppRun.waitUntil(() -> !orders.isEmpty());
        assertEquals("E-R-1", orders.get(0).get("engineeringCode"));
        assertEquals("51", String.valueOf(orders.get(0).get("mechanicalId")));
        assertTrue(String.valueOf(orders.get(0).get("beginAttachment")).endsWith(".jpg"));
        // the order is open: the next prompt is the stop of work
        AppRun.waitUntil(() -> SystemConfig.taskOrderStep == 22 && popupShowing() != null
                && RoadRun.shows(popupShowing().getContentView(), "停止工作"));
    }

    /** Without a bound machine the assigned task is not started: the driver is asked to bind one. */
    @Test
    public void taskWaitsForABoundMachine() {
        AppRun.server();
        AppRun.signIn(AppRun.ROAD_DRIVER);
        UserInfo.getInstance().setDevice(null);
        RoadRun.clearToast();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitUntil(() -> main.getString(R.string.please_bind_the_device).equals(RoadRun.lastToast()));
        assertEquals(false, navigating(main));
        assertTrue(RoadRun.stored("roadDriverOrder").isEmpty());
    }
}
