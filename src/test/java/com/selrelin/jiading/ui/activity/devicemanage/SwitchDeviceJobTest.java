package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.SwitchCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J56: bind my machine from the home screen's vehicle button: nothing chosen is refused, a chosen one is bound. */
@RunWith(RobolectricTestRunner.class)
public class SwitchDeviceJobTest {

    @Test
    public void bindChosenMachine() {
        Activity login = DevRun.signIn();
        Activity pick = AppRun.start(new Intent(login, SwitchCarActivity.class).putExtra("select_type_key", "select_type_device"));
        assertTrue(DevRun.eventually(() -> DevRun.items(pick, R.id.rv_list_cars) >= 1));
        AppRun.click(pick, R.id.btn_save);
        assertTrue(DevRun.toast(), DevRun.toast().contains(pick.getString(R.string.switch_car_select_car_tip)));

        DevRun.texts(pick, R.id.rv_list_cars);
        ((RecyclerView) pick.findViewById(R.id.rv_list_cars)).getChildAt(0).performClick();
        AppRun.click(pick, R.id.btn_save);
        assertTrue(DevRun.eventually(pick::isFinishing));
        assertTrue(DevRun.toast(), DevRun.toast().contains(pick.getString(R.string.successful)));
    }
}
