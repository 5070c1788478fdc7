package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J126: a paving order's detail from its row: haul totals shown; an order still producing (state 2) hides its end time. */
@RunWith(RobolectricTestRunner.class)
public class RoadDetailActivityTest {

    @Test
    public void detailShowsHaulTotals() {
        AppRun.server();
        Activity orders = AppRun.openMenu("road_surface");
        View row = RoadRun.rows(RoadRun.filledList(orders, R.id.rv_list)).get(0);
        row.findViewById(R.id.tv_task_name).performClick();
        RoadDetailActivity detail = AppRun.start(AppRun.nextStarted(orders));
        AppRun.waitUntil(() -> "2".equals(((ItemView) detail.findViewById(R.id.item_transport_number)).getValue()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_produce).getVisibility());
        assertEquals("73.6", ((ItemView) detail.findViewById(R.id.item_free_capacity)).getValue());
        assertEquals(View.GONE, detail.findViewById(R.id.item_produce_end_time).getVisibility());
    }
}
