package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.ProdLine;
import com.selrelin.jiading.model.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** J111: weighing mixture out of the plant: pick a vehicle, weigh it loaded, push the transport order. */
@RunWith(RobolectricTestRunner.class)
public class RoadMixtureWeighActivityTest {

    private RoadMixtureWeighActivity weigh;

    @Before
    public void setUp() {
        AppRun.server();
        weigh = (RoadMixtureWeighActivity) AppRun.openMenu("pass_scale_transport");
    }

    /** The production line the user has bound (server-side binding, not made on this screen). */
    private static void bindProdLine() {
        UserInfo.getInstance().setProdLine(new Gson().fromJson("{\"prodLineId\":5,\"prodLineName\":\"1号生产线\"}", ProdLine.class));
    }

    @Test
    public void loadedWeightMinusTareIsPushedAndListed() {
        bindProdLine();
        AppRun.click(weigh, R.id.btn_add);
        AddMixtureTransportOrderActivity add = AppRun.start(AppRun.nextStarted(weigh));
        AppRun.click(add, R.id.item_car_info);
        Intent pick = AppRun.nextStarted(add);
        SelectMixtureDeviceActivity select = AppRun.start(pick);
        RecyclerView cars = select.findViewById(R.id.rv_devices);
        AppRun.waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getItemCount() == 1);
        RoadRun.rows(cars).get(0).performClick();
        AppRun.click(select, R.id.text_right);
        shadowOf(add).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        RoadRun.pause(1100);   // the screen ignores a second start within 1 s (rapid-click guard)
        AppRun.click(add, R.id.btn_confirm);
        ReflectionHelpers.callInstanceMethod(weigh, "onNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, AppRun.nextStarted(add)));

        View row = RoadRun.rows(weigh.findViewById(R.id.rv_list)).get(0);
        ((EditText) row.findViewById(R.id.tv_total_weight)).setText("3550");   // read in hundredths: 35.50
        row.findViewById(R.id.btn_push).performClick();
        AppRun.waitUntil(() -> !RoadRun.stored("roadTransportOrder").isEmpty());
        Map<String, Object> order = RoadRun.stored("roadTransportOrder").get(0);
        assertEquals(23.2, ((Number) order.get("loadCapacity")).doubleValue(), 0.001);
        assertEquals(12.3, ((Number) order.get("tare")).doubleValue(), 0.001);
        assertEquals(41.0, ((Number) order.get("mechanicalId")).doubleValue(), 0);
        assertEquals(5.0, ((Number) order.get("prodLine")).doubleValue(), 0);
        AppRun.idle();
        RecyclerView list = weigh.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 1 && RoadRun.shows(RoadRun.rows(list).get(0), "23"));
    }

    @Test
    public void addingWithoutBoundProductionLineIsRefused() {
        UserInfo.getInstance().setProdLine(null);
        AppRun.click(weigh, R.id.btn_add);
        assertEquals(weigh.getString(R.string.unbound_production_line), RoadRun.lastToast());
        assertTrue(shadowOf(weigh).getNextStartedActivity() == null);
    }
}
