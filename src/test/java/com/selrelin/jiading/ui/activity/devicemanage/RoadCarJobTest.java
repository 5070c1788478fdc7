package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadDeviceBean;
import com.selrelin.jiading.ui.activity.road.DeviceManageActivity;
import com.selrelin.jiading.ui.activity.road.RoadAddDeviceActivity;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.widget.dialog.PickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J69: a transport vehicle added from its plate photo comes back in the on-site list; a unit is required. */
@RunWith(RobolectricTestRunner.class)
public class RoadCarJobTest {

    @Test
    public void vehicleAddedFromPlatePhoto() throws Exception {
        Activity manage = DevRun.openMenu("roadCarManage");
        File photo = new File(manage.getFilesDir(), "plate.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(new LocalMedia(photo.getPath())));
        ReflectionHelpers.callInstanceMethod(manage, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 4096),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("data", (Serializable) picked)));
        RoadAddDeviceActivity add = AppRun.start(AppRun.nextStarted(manage));
        assertEquals("沪A12345", ((EditText) add.findViewById(R.id.tv_device_no)).getText().toString());

        ((EditText) add.findViewById(R.id.tv_device_carry_weight)).setText("20");
        ((EditText) add.findViewById(R.id.tv_device_self_weight)).setText("12");
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(DevRun.toast(), DevRun.toast().contains(add.getString(R.string.please_select_the_vehicle_unit)));

        assertTrue(DevRun.eventually(() -> ReflectionHelpers.getField(add, "unitPicker") != null));
        PickerDialog<?> units = ReflectionHelpers.getField(add, "unitPicker");
        PickerDialog.ObjectPickListener pick = ReflectionHelpers.getField(units, "objectPickListener");
        List<?> unitList = ReflectionHelpers.getField(add, "unitList");
        pick.onConfirm(units, unitList.get(0));
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(DevRun.eventually(add::isFinishing));

        Activity again = AppRun.start(new Intent(manage, DeviceManageActivity.class));
        List<Fragment> tabs = ReflectionHelpers.getField(again, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(0), R.id.rv_list) == 1));
        List<RoadDeviceBean> onSite = ReflectionHelpers.getField(tabs.get(0), "devices");
        assertEquals("沪A12345", onSite.get(0).getCarNum());
    }
}
