package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.ui.activity.enter.main.HomeJobsTest;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.enter.main.SwitchCarActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A device driver with nothing bound taps the home's vehicle button, picks a machine (nothing picked is
 * refused), then starts it from the home's popup (its code shows on the home) and stops it again; signed in again, the popup
 * names the bound machine and its type; his phone's report then draws him on the manager's map as that machine.
 */
public class SwitchDeviceJobTest extends AppCase {

    @Test
    public void bindStartAndStopMyMachine() throws Exception {
        Activity home = AppRun.signIn(AppRun.ROAD_DRIVER);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // the home builds its map panel
        AppRun.click(home, R.id.layout_car);   // nothing bound yet: the chooser opens
        Activity pick = AppRun.start(AppRun.nextStarted(home));
        assertEquals(SwitchCarActivity.class, pick.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.items(pick, R.id.rv_list_cars) >= 1));
        AppRun.click(pick, R.id.btn_save);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(pick.getString(R.string.switch_car_select_car_tip)));
        assertTrue(DevRun.texts(pick, R.id.rv_list_cars), DevRun.texts(pick, R.id.rv_list_cars).contains("沪A-YS001"));
        com.selrelin.jiading.ui.activity.materials.MatRun.clickRow(pick, "沪A-JB061");
        AppRun.click(pick, R.id.btn_save);
        assertTrue(DevRun.eventually(pick::isFinishing));

        PopupWindow ready = tapVehicle(home);
        assertEquals("沪A-JB061(混凝土搅拌车)", text(ready, R.id.tv_car_number));
        startThenStop(home, ready, "沪A-JB061");

        AppRun.closeScreens();   // signed in again, the home reads the binding back
        Thread.sleep(1100);
        Activity again = AppRun.signIn(AppRun.ROAD_DRIVER);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("沪A-JB061(混凝土搅拌车)", text(tapVehicle(again), R.id.tv_car_number));

        // his phone's report draws him on the manager's map as the machine he started, and its card names it
        HomeJobsTest.reportFrom(AppRun.ROAD_DRIVER, 31.385, 121.262);
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        List<OnlineBean> marks = ReflectionHelpers.getField(main, "onlineList");
        // the home's list is its last poll's answer (a poll at once when the home opens, then every 5 s, and one at once when
        // the home comes to the front again): the home's first answer shows the marks; while no answer holds his mark, the
        // manager leaves the home and comes back, and its next answer is awaited
        AppRun.waitUntil(() -> !marks.isEmpty());
        for (int back = 0; HomeJobsTest.online(marks, 10005) == null; back++) {
            assertTrue("no poll of the home brought the driver's mark", back < 3);
            OnlineBean last = marks.get(0);
            AppRun.backTo(main);
            AppRun.waitUntil(() -> !marks.isEmpty() && marks.get(0) != last);
        }
        PopupWindow card = HomeJobsTest.tapMark(main, HomeJobsTest.online(marks, 10005));
        TextView plate = card.getContentView().findViewById(R.id.tv_car_number);
        AppRun.waitUntil(() -> "沪A-JB061".contentEquals(plate.getText()));
        assertEquals("混凝土搅拌车 所属单位：嘉定机械租赁 型号：SY412C", text(card, R.id.tv_car_type) + " " + text(card, R.id.tv_dept) + " " + text(card, R.id.tv_model));
    }

    // a plant operator (menu prodline) binds a production line from the home's line button, starts it (its code shows on the
    // home) and stops it; signed in again, the popup names the bound line, stopped
    @Test
    public void bindStartAndStopMyProductionLine() throws Exception {
        Activity home = AppRun.signIn("13800000007");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        AppRun.click(home, R.id.layout_car);   // no line bound yet: the plant's lines to pick from
        Activity pick = AppRun.start(AppRun.nextStarted(home));
        assertTrue(DevRun.eventually(() -> DevRun.items(pick, R.id.rv_list_cars) == 2));
        ((RecyclerView) pick.findViewById(R.id.rv_list_cars)).getChildAt(1).performClick();
        AppRun.click(pick, R.id.btn_save);
        assertTrue(DevRun.eventually(pick::isFinishing));

        PopupWindow ready = tapVehicle(home);
        assertEquals("L2(二号生产线)", text(ready, R.id.tv_car_number));
        startThenStop(home, ready, "L2");

        AppRun.closeScreens();
        Thread.sleep(1100);
        Activity again = AppRun.signIn("13800000007");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        PopupWindow stopped = tapVehicle(again);
        assertEquals("L2(二号生产线)", text(stopped, R.id.tv_car_number));
        assertEquals("启用", text(stopped, R.id.btn_confirm));
    }

    /** Taps the home's vehicle button (past its repeated-tap guard) and returns the popup of the bound machine. */
    private static PopupWindow tapVehicle(Activity home) throws InterruptedException {
        Thread.sleep(1100);
        PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(home, R.id.layout_car);
        assertTrue(DevRun.eventually(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before));
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    /** 启用 in the ready popup (confirmed): the home shows the code; then 停用 (confirmed): the code is hidden. */
    private static void startThenStop(Activity home, PopupWindow ready, String shown) throws Exception {
        ready.getContentView().findViewById(R.id.btn_confirm).performClick();   // 启用, then confirm
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        TextView code = home.findViewById(R.id.tv_car_code);
        assertTrue(DevRun.eventually(() -> code.getVisibility() == View.VISIBLE && shown.contentEquals(code.getText())));

        PopupWindow running = tapVehicle(home);
        assertEquals("停用", text(running, R.id.btn_confirm));
        running.getContentView().findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(DevRun.eventually(() -> code.getVisibility() == View.GONE));
    }
}
