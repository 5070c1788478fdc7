package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.enter.main.TaskActivity;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A road-transport driver's task tab: the transport orders weighed out for the bound vehicle, refused without one; an open one driven on the home map. */
public class TransportTaskTest extends AppCase {

    @Before
    public void setUp() {
        RoadRun.weighOut("3550");   // the plant loads 23.2 t onto 王师傅's truck 41
        AppRun.closeScreens();
    }

    @Test
    public void openTasksOfTheBoundVehicleAreListed() {
        AppRun.startVehicle(AppRun.signIn(AppRun.DRIVER), "沪A-YS001");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        View row = RoadRun.rows(RoadRun.filledList(tasks, R.id.rv_list)).get(0);
        assertEquals(String.valueOf(AppRun.stored("roadTransportOrder").get(0).get("oddNum")), ((ItemView) row.findViewById(R.id.item_odd_num)).getValue());
        assertEquals("K2+000-K2+400", ((ItemView) row.findViewById(R.id.item_pile_number)).getValue());
        assertEquals("23.20t", ((ItemView) row.findViewById(R.id.item_prod_volume)).getValue());
    }

    @Test
    public void finishedTaskIsListedAndOpensItsDetail() {
        android.app.Activity receiving = AppRun.openMenu("receiving");   // the site signs for the truck: its task is done
        RoadRun.rows(RoadRun.filledList(receiving, R.id.rv_list)).get(0).performClick();
        ReceiveDoingDetailActivity signing = AppRun.start(AppRun.nextStarted(receiving));
        RoadRun.rows(RoadRun.filledList(signing, R.id.rv_list)).get(0).findViewById(R.id.tv_device_receive).performClick();
        AppRun.waitUntil(() -> ((Number) AppRun.stored("roadTransportTask").get(0).get("state")).intValue() == 2);
        AppRun.closeScreens();
        AppRun.startVehicle(AppRun.signIn(AppRun.DRIVER), "沪A-YS001");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        View row = RoadRun.rows(RoadRun.filledList(tasks, R.id.rv_list)).get(0);   // 未完工 is empty now: the list with rows is 已完工's
        Object oddNum = AppRun.stored("roadTransportOrder").get(0).get("oddNum");
        assertEquals(String.valueOf(oddNum), ((ItemView) row.findViewById(R.id.item_odd_num)).getValue());
        assertTrue(((ItemView) row.findViewById(R.id.item_task_receive_time)).getValue().startsWith(java.time.LocalDate.now().toString()));   // 完成时间: today
        Object plant = AppRun.stored("roadTransportOrder").get(0).get("mixingStation");   // 出发地: the plant whose id the weigh-out sent, by its name
        assertEquals(AppRun.stored("mixStation").stream().filter(m -> String.valueOf(m.get("mixingStationId")).replace(".0", "").equals(String.valueOf(plant))).findFirst().get().get("name"),
                ((ItemView) row.findViewById(R.id.item_place_start)).getValue());
        row.findViewById(R.id.btn_more).performClick();   // 详情
        RoadTransportDetailActivity detail = AppRun.start(AppRun.nextStarted(tasks));
        AppRun.waitUntil(() -> "23.2".equals(((ItemView) detail.findViewById(R.id.item_transport_weight)).getValue()));
    }

    @Test
    public void withoutBoundVehicleNothingIsAsked() {
        AppRun.signIn(AppRun.DRIVER);   // its home tells him so too
        AppRun.clearToast();
        AppRun.sleep(2000);   // the app shows the same message again only after 2 s
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        AppRun.idle();
        assertEquals(tasks.getString(R.string.not_bind_car), AppRun.lastToast());
    }

    /**
     * Road transport: with his truck started, the home map drives the open task: its 出发 step guides him to the
     * site (three fixes at its POI are the arrival), then the next steps' buttons; each step is reported with the phone's
     * time, and the last one ends the trip: the home reloads his tasks and has none left.
     */
    @Test
    public void openTaskIsDrivenThroughItsStepsOnTheHomeMap() {
        long begin = System.currentTimeMillis();
        MainActivity map = homeMapAtTheSite();
        for (String button : new String[] {"开始卸料", "卸料完成"}) {
            AppRun.waitUntil(() -> RoadRun.popupShowing() != null && AppRun.shows(RoadRun.popupShowing().getContentView(), button));
            // the progress row shows only while unloading (卸料完成's step), not on the 开始卸料 prompt
            assertEquals(button.equals("卸料完成") ? View.VISIBLE : View.GONE, RoadRun.popupShowing().getContentView().findViewById(R.id.layout_progress).getVisibility());
            RoadRun.popupShowing().getContentView().findViewById(R.id.btn_confirm).performClick();
        }
        TextView task = map.findViewById(R.id.lb_cur_task_name);
        AppRun.waitUntil(() -> map.getString(R.string.currently_no_task).contentEquals(task.getText()));
        List<Map<String, Object>> steps = AppRun.stored("roadTransportStep");
        long last = begin;
        for (int i = 0; i < 3; i++) {
            assertEquals("HHL000" + (i + 1), steps.get(i).get("eventCode"));
            long time = ((Number) steps.get(i).get("time")).longValue();
            assertTrue(time >= last && time <= System.currentTimeMillis());
            last = time;
        }
    }

    /**
     * Road transport: a cancelled trip. At the site the 开始卸料 prompt also offers 退出; it asks why (作废原因):
     * 其他 with the reason typed, 确定; the order is void and keeps the reason's code and words, and the home's reload
     * of his open tasks has none left.
     */
    @Test
    public void openTaskIsCancelledWithItsReason() {
        MainActivity map = homeMapAtTheSite();
        AppRun.waitUntil(() -> RoadRun.popupShowing() != null && AppRun.shows(RoadRun.popupShowing().getContentView(), "开始卸料"));
        PopupWindow step = RoadRun.popupShowing();
        View exit = step.getContentView().findViewById(R.id.btn_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals("退出", ((TextView) exit).getText().toString());
        exit.performClick();
        AppRun.waitUntil(() -> RoadRun.popupShowing() != null && RoadRun.popupShowing() != step);   // the reload of his tasks opens the reasons
        View reasons = RoadRun.popupShowing().getContentView();
        TextView other = reasons.findViewById(R.id.tv_other);
        assertEquals("其他", other.getText().toString());
        other.performClick();
        assertEquals(View.VISIBLE, reasons.findViewById(R.id.ll_top).getVisibility());
        ((EditText) reasons.findViewById(R.id.et_reason)).setText("轮胎爆裂");
        reasons.findViewById(R.id.btn_right).performClick();   // 确定
        TextView task = map.findViewById(R.id.lb_cur_task_name);
        AppRun.waitUntil(() -> map.getString(R.string.currently_no_task).contentEquals(task.getText()));   // the reload the popup makes: no open task
        Map<String, Object> order = AppRun.stored("roadTransportOrder").get(0);
        assertEquals("4", String.valueOf(order.get("abolishState")));
        assertEquals("轮胎爆裂", order.get("remark"));
        assertEquals(7, ((Number) order.get("state")).intValue());   // 已作废
    }

    /** The driver signs in and starts his truck; the home map (the data service bound) leads him to the open task's site, where three fixes are his arrival. */
    private static MainActivity homeMapAtTheSite() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = (MainActivity) AppRun.signIn(AppRun.DRIVER);
        DataServer service = RoadRun.dataService();
        AppRun.sleep(1100);
        AppRun.startVehicle(home, "沪A-YS001");
        ServiceManager.getInstance().unInit();   // the home opened again binds the data service, whose location helper takes the fixes
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataServer.class), service.onBind(new Intent(app, DataServer.class)));
        home.finish();
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object part = AppRun.stored("roadTransportOrder").get(0).get("engineeringCode");
        Map<String, Object> poi = AppRun.stored("poi").stream().filter(p -> part.equals(p.get("engineeringCode"))).findFirst().get();   // the POI of the order's part
        AppRun.waitUntil(() -> AppRun.shows(map.getWindow().getDecorView(), (String) poi.get("poiFullName")));   // 出发: the site's POI is his heading
        for (int i = 0; i < 3; i++) RoadRun.fix(((Number) poi.get("centerLat")).doubleValue(), ((Number) poi.get("centerLng")).doubleValue());
        return map;
    }
}
