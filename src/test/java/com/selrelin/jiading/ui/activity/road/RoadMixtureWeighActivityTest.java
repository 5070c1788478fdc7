package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.model.user.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Weighing mixture out of the plant: pick a vehicle, weigh it loaded, push the transport order. */
public class RoadMixtureWeighActivityTest extends AppCase {

    @Test
    public void loadedWeightMinusTareIsPushedAndListed() {
        RoadMixtureWeighActivity weigh = RoadRun.weighOut("3550");   // read in hundredths: 35.50 t
        Map<String, Object> order = AppRun.stored("roadTransportOrder").get(0);
        assertEquals(23.2, ((Number) order.get("loadCapacity")).doubleValue(), 0.001);   // less the truck's 12.3 t
        assertEquals(12.3, ((Number) order.get("tare")).doubleValue(), 0.001);
        assertEquals(41.0, ((Number) order.get("mechanicalId")).doubleValue(), 0);
        assertEquals("E-R-2", order.get("engineeringCode"));
        assertEquals(1.0, ((Number) order.get("prodLine")).doubleValue(), 0);   // the weigher's bound line
        AppRun.idle();
        RecyclerView list = weigh.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 1 && AppRun.shows(RoadRun.rows(list).get(0), "23"));
        assertTrue(AppRun.shows(RoadRun.rows(list).get(0), "12.30") && AppRun.shows(RoadRun.rows(list).get(0), "35.50"));   // its tare and gross weight
        // the listed order's 删除 asks to delete it by its number (cancelled here)
        View delete = PourRun.find(AppRun.layout(weigh), R.id.ll_delete);
        assertTrue(delete.getHeight() > 0 && AppRun.shows(delete, weigh.getString(R.string.delete)));
        AppRun.sleep(600);
        delete.performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否删除" + order.get("oddNum"), ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_cancel_btn).performClick();
        RoadMixtureWeighActivity again = RoadRun.weighOut("3000");   // a second truck: 17.70 t
        RecyclerView head = again.findViewById(R.id.rv_head_list);
        AppRun.waitUntil(() -> AppRun.shows(RoadRun.rows(head).get(0), "40.9"));   // both used, of the planned 300 t
        assertTrue(AppRun.shows(RoadRun.rows(head).get(0), "259.1"));
        // the first order's 删除, confirmed: it goes, and its 23.2 t come off the paving order
        RecyclerView list2 = again.findViewById(R.id.rv_list);
        AppRun.sleep(600);
        RoadRun.rows(list2).stream().filter(r -> AppRun.shows(r, "23.2") && r.findViewById(R.id.ll_delete) != null).findFirst().get().findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> list2.getAdapter().getItemCount() == 1 && AppRun.shows(RoadRun.rows(head).get(0), "17.7"));
        assertTrue(AppRun.shows(RoadRun.rows(head).get(0), "282.3"));
        assertEquals(1, AppRun.stored("roadTransportOrder").size());
        assertTrue(AppRun.stored("roadTransportTask").stream().noneMatch(t -> order.get("oddNum").equals(t.get("oddNum"))));   // nor the driver's task
    }

    @Test
    public void addingWithoutBoundProductionLineIsRefused() {
        RoadMixtureWeighActivity weigh = (RoadMixtureWeighActivity) AppRun.openMenu("pass_scale_transport");
        // a fast swipe across the paving orders' head snaps it to a page, whose order is selected (its trucks loaded) once
        RecyclerView head = RoadRun.filledList(weigh, R.id.rv_head_list);
        com.selrelin.jiading.utils.recycler.PageSnapHelper snap = org.robolectric.util.ReflectionHelpers.getField(weigh, "snapHelper");
        com.selrelin.jiading.utils.recycler.PageSnapHelper.OnPageChangeListener select = org.robolectric.util.ReflectionHelpers.getField(snap, "pageListener");
        int[] selected = {0};
        snap.setOnPageChangeListener(p -> { selected[0]++; select.onPageChange(p); });
        long t = android.os.SystemClock.uptimeMillis();
        head.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 20, 0));
        for (int i = 1; i <= 5; i++) head.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 300 - i * 50, 20, 0));
        head.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 50, 20, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, selected[0]);
        UserInfo.getInstance().setProdLine(null);
        AppRun.click(weigh, R.id.btn_add);
        assertEquals(weigh.getString(R.string.unbound_production_line), AppRun.lastToast());
        assertTrue(shadowOf(weigh).getNextStartedActivity() == null);
    }

    @Test
    public void pushingWithoutBoundProductionLineIsRefused() {
        RoadMixtureWeighActivity weigh = (RoadMixtureWeighActivity) AppRun.openMenu("pass_scale_transport");
        AppRun.click(weigh, R.id.btn_add);
        AddMixtureTransportOrderActivity add = AppRun.start(AppRun.nextStarted(weigh));
        AppRun.click(add, R.id.item_car_info);
        android.content.Intent pick = AppRun.nextStarted(add);
        SelectMixtureDeviceActivity select = AppRun.start(pick);
        RecyclerView cars = select.findViewById(R.id.rv_devices);
        AppRun.waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getItemCount() > 0);
        RoadRun.rows(cars).get(0).performClick();
        AppRun.click(select, R.id.text_right);
        shadowOf(add).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppRun.sleep(1100);
        AppRun.click(add, R.id.btn_confirm);
        AppRun.newIntent(weigh, AppRun.nextStarted(add));
        View row = RoadRun.rows(weigh.findViewById(R.id.rv_list)).stream().filter(r -> r.findViewById(R.id.btn_push) != null).findFirst().get();
        ((android.widget.EditText) row.findViewById(R.id.tv_total_weight)).setText("3550");
        // the line unbound before the push: refused with a message, nothing stored
        UserInfo.getInstance().setProdLine(null);
        row.findViewById(R.id.btn_push).performClick();
        assertEquals(weigh.getString(R.string.unbound_production_line), AppRun.lastToast());
        assertTrue(AppRun.stored("roadTransportOrder").isEmpty());
    }

    @Test
    public void clearedLoadedWeightIsCalculatedAgainAndNotPushed() {
        RoadMixtureWeighActivity weigh = (RoadMixtureWeighActivity) AppRun.openMenu("pass_scale_transport");
        AppRun.click(weigh, R.id.btn_add);
        AddMixtureTransportOrderActivity add = AppRun.start(AppRun.nextStarted(weigh));
        AppRun.click(add, R.id.item_car_info);
        android.content.Intent pick = AppRun.nextStarted(add);
        SelectMixtureDeviceActivity select = AppRun.start(pick);
        RecyclerView cars = select.findViewById(R.id.rv_devices);
        AppRun.waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getItemCount() > 0);
        RoadRun.rows(cars).get(0).performClick();
        AppRun.click(select, R.id.text_right);
        shadowOf(add).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppRun.sleep(1100);
        AppRun.click(add, R.id.btn_confirm);
        AppRun.newIntent(weigh, AppRun.nextStarted(add));
        View row = RoadRun.rows(weigh.findViewById(R.id.rv_list)).stream().filter(r -> r.findViewById(R.id.btn_push) != null).findFirst().get();
        // the loaded weight typed, then taken back: the load is to be calculated again, and a push is refused
        ((android.widget.EditText) row.findViewById(R.id.tv_total_weight)).setText("3550");
        ((android.widget.EditText) row.findViewById(R.id.tv_total_weight)).setText("");
        assertEquals(weigh.getString(R.string.auto_calculation), ((TextView) row.findViewById(R.id.tv_transport_size)).getText().toString());
        row.findViewById(R.id.btn_push).performClick();
        assertEquals("错误的运输重量，请确认是否输入正确", AppRun.lastToast());
        assertTrue(AppRun.stored("roadTransportOrder").isEmpty());
    }
}
