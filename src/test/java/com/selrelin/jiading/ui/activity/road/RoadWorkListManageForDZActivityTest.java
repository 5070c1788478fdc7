package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The captain's paving work orders to arrange machinery for, with their stake range in K notation; a machine its driver started is paused and resumed. */
public class RoadWorkListManageForDZActivityTest extends AppCase {

    @Test
    public void arrangedMachineComesBackInTheWorkOrder() {
        Activity captain = AppRun.openMenu("road_surface_captain");
        assertEquals(RoadWorkListManageForDZActivity.class, captain.getClass());
        View row = RoadRun.rows(RoadRun.filledList(captain, R.id.rv_list)).get(0);
        assertTrue(AppRun.shows(row, "沥青面层一段") && AppRun.shows(row, "K1+000~K1+500"));   // stakes come in metres
        row.performClick();
        Activity order = AppRun.start(AppRun.nextStarted(captain));
        AppRun.waitUntil(() -> RoadRun.shows(order, "沥青面层一段"));
        TextView addDevice = order.findViewById(R.id.tv_add_device);   // 添加设备, shown on the phone's screen
        assertTrue(addDevice.isShown() && addDevice.getHeight() > 0 && order.getString(R.string.add_equipment).contentEquals(addDevice.getText()));
        AppRun.tap(addDevice);
        Activity pick = AppRun.start(AppRun.nextStarted(order));
        RecyclerView grid = RoadRun.filledList(pick, R.id.rv_get_area);

        AppRun.click(pick, R.id.btn_submit);   // nothing chosen yet
        assertEquals(pick.getString(R.string.no_devices_were_selected), AppRun.lastToast());

        RoadRun.rows(grid).get(0).performClick();   // the add tile opens the team's machines
        AppRun.idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        for (View team : RoadRun.rows(choose.findViewById(R.id.re_list))) team.findViewById(R.id.img_choose).performClick();   // TP-001 and the road driver's TP-051
        choose.findViewById(R.id.btn_submit).performClick();
        AppRun.click(pick, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(pick::isFinishing);
        Map<String, Object> arranged = AppRun.stored("roadTaskDevice").get(0);
        assertEquals("E-R-1", arranged.get("engineeringCode"));
        assertEquals(10003.0, ((Number) arranged.get("accountId")).doubleValue(), 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the order screen's own poll
        AppRun.waitUntil(() -> RoadRun.filledList(order, R.id.rv_yzc) != null);
        View machine = RoadRun.rows(order.findViewById(R.id.rv_yzc)).get(0);
        assertTrue(RoadRun.texts(machine), AppRun.shows(machine, "摊铺机(TP-001)"));
        assertTrue(AppRun.shows(machine, order.getString(R.string.no_start)));
        assertTrue(RoadRun.texts(machine), AppRun.shows(machine, "K1+000~K1+500"));   // on the order's stakes
        machine.findViewById(R.id.img_delete).performClick();   // removed again, confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> order.<RecyclerView>findViewById(R.id.rv_yzc).getAdapter().getItemCount() == 1);
        Map<String, Object> paver = AppRun.stored("roadTaskDevice").get(0);
        assertEquals("TP-051", paver.get("mechanicalCode"));

        RoadRun.driverWorks();   // its driver starts work on the order's engineering: the captain may pause it, then resume it
        Activity list = AppRun.openMenu("road_surface_captain");
        RoadRun.rows(RoadRun.filledList(list, R.id.rv_list)).get(0).performClick();
        Activity again = AppRun.start(AppRun.nextStarted(list));
        RecyclerView machines = RoadRun.filledList(again, R.id.rv_yzc);
        for (int[] step : new int[][]{{R.id.img_stop, 3}, {R.id.img_reset, 2}}) {   // 暂停, then 恢复任务, each confirmed
            AppRun.waitUntil(() -> RoadRun.rows(machines).get(0).findViewById(step[0]).getVisibility() == View.VISIBLE);
            RoadRun.rows(machines).get(0).findViewById(step[0]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
            AppRun.waitUntil(() -> String.valueOf(step[1]).equals(String.valueOf(paver.get("workState")).replace(".0", "")));
        }
    }
}
