package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.gpsipc.MessageType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * J123: a road driver binds and starts his machine on the home map; fixes at the task's engineering are his arrival,
 * the start of work is sent with a photo and opens a task order, the stop closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadDriverStartWorkTest {

    private static PopupWindow popupShowing() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The popup showing now, once it is another than this one. */
    private static PopupWindow nextPopup(PopupWindow before) {
        AppRun.waitUntil(() -> popupShowing() != null && popupShowing() != before);
        return popupShowing();
    }

    /**
     * A satellite fix as the location service hands it to the home (the service's own fixes cannot run here:
     * LocationUtils registers a GpsStatus listener, which API 35 refuses for this target SDK).
     */
    private static void fix(MainActivity home, double lat, double lng) {
        ReflectionHelpers.callInstanceMethod(home, "dispatchJson",
                ReflectionHelpers.ClassParameter.from(int.class, MessageType.RECEIVE_GPS_DATA.what),
                ReflectionHelpers.ClassParameter.from(String.class, "{\"lat\":" + lat + ",\"lng\":" + lng + ",\"isGps\":true,\"speed\":1}"));
        AppRun.idle();
    }

    /** The photo popup's shutter: the camera takes the picture that the start or stop is sent with. */
    private static void takePhoto(PopupWindow photo) {
        for (int i = 0; i < 2 && photo.isShowing(); i++) {   // Robolectric's camera answers from the second shutter on
            RoadRun.pause(1100);
            photo.getContentView().findViewById(R.id.tv_take_pic).performClick();
            AppRun.idle();
        }
    }

    @After
    public void tearDown() {
        SystemConfig.taskOrderStep = 0;   // the step the start of work persisted
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @Test
    public void boundMachineDrivenToStartAndEndOfWork() {
        AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowBitmapFactory.setAllowInvalidImageData(true);   // the camera here takes an empty JPEG: decoded as a blank picture
        MainActivity home = (MainActivity) AppRun.signIn(AppRun.ROAD_DRIVER);
        AppRun.idle();

        // bind the paving machine on the home's vehicle button and start it
        RoadRun.pause(1100);
        AppRun.click(home, R.id.layout_car);
        Activity pick = AppRun.start(AppRun.nextStarted(home));
        RecyclerView machines = pick.findViewById(R.id.rv_list_cars);
        AppRun.waitUntil(() -> machines.getAdapter() != null && machines.getAdapter().getItemCount() >= 2);
        RoadRun.rows(machines).stream().filter(r -> RoadRun.shows(r, "TP-051")).findFirst().get().performClick();
        AppRun.click(pick, R.id.btn_save);
        AppRun.waitUntil(pick::isFinishing);
        RoadRun.pause(1100);
        PopupWindow none = popupShowing();
        AppRun.click(home, R.id.layout_car);
        PopupWindow ready = nextPopup(none);
        ready.getContentView().findViewById(R.id.btn_confirm).performClick();   // 启用, then confirm
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.idle();

        // with the machine in work, the home (opened again) guides the driver to the assigned task's engineering;
        // three fixes inside it are the arrival
        home.finish();
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitUntil(() -> ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(map, "gpsTracker"), "transporting"));
        for (int i = 0; i < 3; i++) fix(map, 31.38, 121.25);
        PopupWindow prompt = nextPopup(ready);
        assertTrue(RoadRun.shows(prompt.getContentView(), "沥青面层一段"));
        prompt.getContentView().findViewById(R.id.btn_confirm).performClick();
        takePhoto(nextPopup(prompt));
        List<Map<String, Object>> orders = RoadRun.stored("roadDriverOrder");
        AppRun.waitUntil(() -> !orders.isEmpty());
        Map<String, Object> order = orders.get(0);
        assertEquals("E-R-1", order.get("engineeringCode"));
        assertEquals("51", String.valueOf(order.get("mechanicalId")));
        assertEquals("摊铺机", order.get("typeName"));
        assertTrue(String.valueOf(order.get("beginAttachment")).endsWith(".jpg"));

        // the order is open: the next prompt stops the work, with its own photo
        AppRun.waitUntil(() -> SystemConfig.taskOrderStep == 22 && popupShowing() != null
                && RoadRun.shows(popupShowing().getContentView(), "停止工作"));
        PopupWindow stop = popupShowing();
        stop.getContentView().findViewById(R.id.btn_confirm).performClick();
        takePhoto(nextPopup(stop));
        AppRun.waitUntil(() -> "2".equals(String.valueOf(order.get("state")).replace(".0", "")));
        assertTrue(String.valueOf(order.get("endAttachment")).endsWith(".jpg"));
        assertTrue(order.get("finishedTime") != null && order.get("timeLength") != null);
    }
}
