package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.road.DeviceManageActivity;
import com.selrelin.jiading.ui.activity.road.RoadAddDeviceActivity;
import com.selrelin.jiading.ui.activity.road.RoadEditDeviceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A transport vehicle added from its plate photo (the plate reader reads nothing: the user types the plate; a unit
 * is required) comes back in the on-site list; an edit is stored; a delete leaves the list.
 */
public class RoadCarJobTest extends AppCase {

    @Test
    public void vehicleAddedEditedAndDeleted() throws Exception {
        Activity manage = AppRun.openMenu("roadCarManage");
        while (shadowOf(manage).getNextStartedActivity() != null) ;   // (the screens opened before)
        DevRun.tapTitleIcon(manage);   // the camera screen, which hands back the plate's picture
        Intent camera = shadowOf(manage).getNextStartedActivity();
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        back.orientation = front.orientation = 270;   // both sensors mounted at 270 degrees, as some phones have them
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);   // the phone's back and front cameras
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        shadowOf(manage.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);   // as the user allowed it
        Activity shot = AppRun.start(camera);
        SurfaceView preview = shot.findViewById(R.id.sv_view);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceChanged(preview.getHolder(), ImageFormat.NV21, 640, 480);   // the preview shows: the camera starts
        Thread.sleep(1100);   // past the shutter's repeated-tap guard
        AppRun.click(shot, R.id.btn_take_picture);
        Camera lens = ReflectionHelpers.getField(preview, "camera");
        assertEquals(270, shadowOf(lens).getDisplayOrientation());   // the back camera's preview turned by its own sensor's angle
        Camera.Size size = lens.getParameters().getPreviewSize();
        shadowOf(lens).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);   // the next frame is the picture
        AppRun.waitUntil(shot::isFinishing);
        shadowOf(manage).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        RoadAddDeviceActivity add = AppRun.start(AppRun.nextStarted(manage));
        EditText plate = add.findViewById(R.id.tv_device_no);
        assertEquals("", plate.getText().toString());
        plate.setText("沪A12345");
        ((EditText) add.findViewById(R.id.tv_device_carry_weight)).setText("20");
        ((EditText) add.findViewById(R.id.tv_device_self_weight)).setText("12");
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(add.getString(R.string.please_select_the_vehicle_unit)));
        assertTrue(DevRun.eventually(() -> ReflectionHelpers.getField(add, "unitPicker") != null));
        AppRun.click(add, R.id.tv_device_unit);
        AppRun.pick("吨");
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(DevRun.eventually(add::isFinishing));

        Activity again = AppRun.start(new Intent(manage, DeviceManageActivity.class));
        List<Fragment> tabs = ReflectionHelpers.getField(again, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(0), R.id.rv_list) == 1));
        RecyclerView list = tabs.get(0).getView().findViewById(R.id.rv_list);
        DevRun.texts(again, R.id.vp_task);
        assertTrue(DevRun.texts(list), DevRun.texts(list).contains("沪A12345"));
        list.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        Activity edit = AppRun.start(AppRun.nextStarted(again));
        assertEquals(RoadEditDeviceActivity.class, edit.getClass());
        EditText load = edit.findViewById(R.id.tv_device_carry_weight);
        load.setText("25");
        AppRun.click(edit, R.id.btn_confirm);
        assertTrue(DevRun.eventually(edit::isFinishing));

        Activity edited = AppRun.start(new Intent(manage, DeviceManageActivity.class));
        List<Fragment> pages = ReflectionHelpers.getField(edited, "fragments");
        RecyclerView rows = pages.get(0).getView().findViewById(R.id.rv_list);
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv_list) == 1 && DevRun.texts(edited, R.id.vp_task) != null && DevRun.texts(rows).contains("25")));
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv_list) == -1));
    }
}
