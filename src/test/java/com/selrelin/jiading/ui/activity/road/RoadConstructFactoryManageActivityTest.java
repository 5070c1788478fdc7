package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;

/** J116: orders at the mixing plant: an in-work paving order, with its stakes and remaining weight, is opened for production and then shows as opened. */
public class RoadConstructFactoryManageActivityTest extends AppCase {

    @Test
    public void openingAnOrderMarksItOpened() {
        Activity plant = AppRun.openMenu("road_surface_mixture_station");
        View row = RoadRun.rows(RoadRun.filledList(plant, R.id.rv_list)).get(0);
        assertEquals(true, AppRun.shows(row, "沥青面层三段"));
        assertEquals("K2+400~K2+700", ((ItemView) row.findViewById(R.id.item_pile_number)).getValue());
        assertEquals(NumberUtils.formatNumber(200f, 2), ((ItemView) row.findViewById(R.id.item_remain_capacity)).getValue());   // its plan, none weighed out yet
        row.findViewById(R.id.btn_start_pouring).performClick();
        AppRun.waitUntil(() -> Boolean.TRUE.equals(AppRun.stored("roadOrder").stream()
                .filter(o -> "3".equals(String.valueOf(o.get("applyFormId")).replace(".0", ""))).findFirst().get().get("isOpeningState")));
        String opened = plant.getString(R.string.alr_open);
        AppRun.waitUntil(() -> AppRun.shows(RoadRun.rows(RoadRun.filledList(plant, R.id.rv_list)).get(0), opened));
        assertFalse(RoadRun.rows(RoadRun.filledList(plant, R.id.rv_list)).get(0).findViewById(R.id.btn_start_pouring).isEnabled());
    }
}
