package com.selrelin.jiading.ui.activity.earthwork.debitmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.DebitManageListBean;
import com.selrelin.jiading.ui.activity.devicemanage.DevRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Earthwork received at the disposal site, and the site's vehicles. */
public class DebitJobsTest extends AppCase {

    /**
     * A photo taken at the site (the plate reader reads nothing) is uploaded and recorded as a receipt; the list's
     * header and today's totals (and its site's) count it, with no load since no vehicle of that plate is known.
     */
    @Test
    public void photoIsRecordedAsReceipt() throws Exception {
        Activity screen = AppRun.openMenu("earthwork_receive_manage");
        AppRun.click(screen, R.id.img_add);
        DebitTakePhotoActivity camera = takePhoto(screen);   // the photo taken (the plate reader reads nothing)
        List<Map<String, Object>> receipts = AppRun.stored("receiveRecord");
        assertTrue(DevRun.eventually(() -> !receipts.isEmpty()));

        Activity again = AppRun.start(new Intent(screen, DebitManageDetailActivity.class));
        assertTrue(DevRun.eventually(() -> DevRun.items(again, R.id.rv) == 2   // header and the receipt
                && ReflectionHelpers.getField(again, "statisticList") != null));   // and today's totals, sent with the list: their replies come in either order
        DebitManageListBean data = ReflectionHelpers.getField(((RecyclerView) again.findViewById(R.id.rv)).getAdapter(), "debitData");
        assertEquals(camera.getString(R.string.unidentification), data.list.get(0).carNum);
        assertTrue(data.list.get(0).photo.endsWith(".jpg"));
        assertEquals(1, data.carCount);
        DevRun.texts(again, R.id.rv);
        assertEquals("1", ((android.widget.TextView) ((RecyclerView) again.findViewById(R.id.rv)).getChildAt(1).findViewById(R.id.iv_round)).getText().toString());   // the receipt's own 车次
        AppRun.click(again, R.id.top_bar_right);   // today's totals
        android.view.View totals = again.findViewById(R.id.frameLayout_debit_collect);
        assertEquals(android.view.View.VISIBLE, totals.getVisibility());
        assertEquals("1.0" + camera.getString(R.string.car), ((ItemView) totals.findViewById(R.id.item2)).getValue());   // cars
        assertEquals("0.0m³", ((ItemView) totals.findViewById(R.id.item3)).getValue());   // no known vehicle, no load
        assertTrue(DevRun.eventually(() -> DevRun.texts(totals).contains("1车/0.0m³")));   // its site: its own receipts and load
    }

    /** The camera screen, left for another app, frees the phone's camera for it, and takes it again on return. */
    @Test
    public void pausedCameraScreenFreesTheCamera() {
        Activity screen = AppRun.openMenu("earthwork_receive_manage");
        AppRun.click(screen, R.id.img_add);
        AppRun.cameras();
        org.robolectric.android.controller.ActivityController<DebitTakePhotoActivity> camera =
                org.robolectric.Robolectric.buildActivity(DebitTakePhotoActivity.class, AppRun.nextStarted(screen)).setup();
        Object control = ((com.selrelin.jiading.widget.view.camera.CameraView) camera.get().findViewById(R.id.texture_view)).getCameraControl();
        android.hardware.Camera phone = ReflectionHelpers.getField(control, "camera");
        camera.pause();
        assertTrue(shadowOf(phone).isReleased());
        camera.resume();
        assertTrue(ReflectionHelpers.getField(control, "camera") != null);   // back on screen, it films again
    }

    /** The camera screen this one opens: its shutter takes the phone's camera's picture, and the retake window passes. */
    private static DebitTakePhotoActivity takePhoto(Activity from) {
        AppRun.cameras();
        DebitTakePhotoActivity camera = AppRun.start(AppRun.nextStarted(from));
        AppRun.tap(camera.findViewById(R.id.tv_take_pic));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return camera;
    }

    /** A vehicle added with its photo is listed; its load is edited and comes back, its photo kept; an empty load is refused. */
    @Test
    public void vehicleLoadEdit() throws Exception {
        DebitCarManageActivity cars = (DebitCarManageActivity) AppRun.openMenu("earthwork_receive_car");
        assertTrue(DevRun.eventually(() -> DevRun.texts(cars, R.id.rv).contains("沪A12345")));   // the list's reply
        shadowOf(cars.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);   // as the user allowed it
        cars.findViewById(R.id.top_bar_right).performClick();   // a new vehicle, by its photo
        DebitTakePhotoActivity camera = takePhoto(cars);   // the photo is uploaded
        Activity add = AppRun.start(AppRun.nextStarted(camera));
        ((ItemEditorView) add.findViewById(R.id.item_number)).setValue("18");
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(DevRun.eventually(() -> AppRun.stored("receiveCar").size() == 2));
        String photo = (String) AppRun.stored("receiveCar").get(1).get("photo");
        assertTrue(photo, photo.endsWith(".jpg"));

        DebitCarManageActivity listed = AppRun.start(new Intent(cars, DebitCarManageActivity.class));
        DevRun.eventually(() -> DevRun.items(listed, R.id.rv) == 2);   // the list's reply
        assertEquals(2, DevRun.items(listed, R.id.rv));
        DevRun.texts(listed, R.id.rv);
        ((RecyclerView) listed.findViewById(R.id.rv)).getChildAt(1).findViewById(R.id.tv_edit).performClick();
        Activity edit = AppRun.start(AppRun.nextStarted(listed));
        ItemEditorView load = edit.findViewById(R.id.item_number);
        load.setValue("");
        AppRun.click(edit, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(edit.getString(R.string.please_enter_the_quantity)));
        load.setValue("26");
        AppRun.click(edit, R.id.btn_confirm);
        assertTrue(DevRun.eventually(edit::isFinishing));
        assertEquals(photo, AppRun.stored("receiveCar").get(1).get("photo"));   // the edit sends no photo: the car keeps its own

        DebitCarManageActivity again = AppRun.start(new Intent(cars, DebitCarManageActivity.class));
        DevRun.eventually(() -> DevRun.items(again, R.id.rv) == 2);   // the list's reply
        assertEquals(2, DevRun.items(again, R.id.rv));
        Thread.sleep(1100);   // past the repeated-start guard
        DevRun.texts(again, R.id.rv);
        ((RecyclerView) again.findViewById(R.id.rv)).getChildAt(1).findViewById(R.id.tv_edit).performClick();
        Activity reopened = AppRun.start(AppRun.nextStarted(again));
        assertEquals(26f, Float.parseFloat(((ItemEditorView) reopened.findViewById(R.id.item_number)).getText()), 0f);
    }
}
