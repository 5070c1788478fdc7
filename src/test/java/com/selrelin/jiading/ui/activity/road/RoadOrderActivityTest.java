package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemEditorView;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** Paving orders: the plan's apply forms are listed; a checked one is submitted with the haul distance typed in its row. */
public class RoadOrderActivityTest extends AppCase {

    private Activity screen;
    private View row;

    @Before
    public void setUp() {
        screen = AppRun.openMenu("road_surface");
        RecyclerView list = screen.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);   // its orders, once they come
        row = RoadRun.rows(list).get(0);
    }

    @Test
    public void checkedOrderIsSubmittedWithItsDistance() {
        assertEquals(RoadOrderActivity.class, screen.getClass());
        assertTrue(AppRun.shows(row, "沥青面层一段"));
        ((ItemEditorView) row.findViewById(R.id.item_plan_distance)).getEditText().setText("12.5");
        AppRun.tap(row.findViewById(R.id.btn_checkbox));
        AppRun.click(screen, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("roadOrderApply").isEmpty());
        Map<String, Object> order = AppRun.stored("roadOrderApply").get(0);   // one record an applied order
        assertEquals(1.0, ((Number) order.get("applyFormId")).doubleValue(), 0);
        assertEquals(12.5, ((Number) order.get("standardHaul")).doubleValue(), 0);
        assertEquals("BZ15701", order.get("stepCode"));
        // applied, it waits to be arranged (on no tab); once a driver starts work on it it is in work
        Map<String, Object> applied = AppRun.stored("roadOrder").stream().filter(r -> "1".equals(String.valueOf(r.get("applyFormId")))).findFirst().get();
        assertEquals("0", String.valueOf(applied.get("state")));
        RoadRun.driverWorks();
        assertEquals("2", String.valueOf(applied.get("state")));
        Activity again = AppRun.openMenu("road_surface");
        ((android.view.ViewGroup) again.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppRun.waitUntil(() -> RoadRun.shows(again, "沥青面层一段"));
    }

    @Test
    public void checkedOrderWithoutDistanceIsRefused() {
        AppRun.tap(row.findViewById(R.id.btn_checkbox));
        AppRun.click(screen, R.id.btn_confirm);
        assertEquals(screen.getString(R.string.fragment_clearing_distance_must_be_filled_in), AppRun.lastToast());
        assertTrue(AppRun.stored("roadOrderApply").isEmpty());
    }
}
