package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Orders at the mixing plant: an in-work paving order, with its stakes, remaining weight and the mix ratio its tester filled (a theoretical ratio added on the phone), is opened for production and then shows as opened. */
public class RoadConstructFactoryManageActivityTest extends AppCase {

    @Test
    public void openingAnOrderMarksItOpened() throws InterruptedException {
        Activity ratios = AppRun.openMenu("tester_desgin_rate");   // a theoretical ratio added: C30, its cement 377
        ((TitleBarView) ratios.findViewById(R.id.title_view)).handleClick(100000f, 1f);
        Activity made = AppRun.start(AppRun.nextStarted(ratios));
        PourRun.pickRatio(made, "水泥", "硅酸盐水泥", "P.O42.5水泥", "377");
        AppRun.click(made, R.id.btn_commit);
        AppRun.waitUntil(made::isFinishing);
        Activity tester = AppRun.openMenu("taskRatio");   // the tester fills the order's ratio
        RoadRun.rows(RoadRun.filledList(tester, R.id.rv_list)).stream().filter(r -> AppRun.shows(r, "沥青面层三段")).findFirst().get().findViewById(R.id.btn_more).performClick();
        Activity ratio = AppRun.start(AppRun.nextStarted(tester));
        AppRun.click(ratio, R.id.item_design_rate);
        AppRun.pick("C30混凝土");
        AppRun.sleep(1100);   // past the double-tap guard
        AppRun.click(ratio, R.id.btn_confirm);
        AppRun.waitUntil(ratio::isFinishing);
        AppRun.nextStarted(ratio);   // the list brought back to the front
        Activity plant = AppRun.openMenu("road_surface_mixture_station");
        View row = RoadRun.rows(RoadRun.filledList(plant, R.id.rv_list)).get(0);
        assertEquals(true, AppRun.shows(row, "沥青面层三段"));
        assertEquals("K2+400~K2+700", ((ItemView) row.findViewById(R.id.item_pile_number)).getValue());
        assertEquals(NumberUtils.formatNumber(200f, 2), ((ItemView) row.findViewById(R.id.item_remain_capacity)).getValue());   // its plan, none weighed out yet
        assertEquals("AC-13", ((ItemView) row.findViewById(R.id.item_concrete_mark)).getValue());   // its mix
        assertEquals("2026-12-15 08:00", ((ItemView) row.findViewById(R.id.item_plan_date)).getValue());
        row.findViewById(R.id.tv_mix_rate).performClick();   // 配合比: the ratio filled, its materials
        AppRun.waitUntil(() -> RoadRun.popupShowing() != null);
        View material = RoadRun.rows(RoadRun.popupShowing().getContentView().findViewById(R.id.rv_list)).get(0);
        assertTrue(RoadRun.texts(material), AppRun.shows(material, "P.O42.5水泥(%)") && AppRun.shows(material, "377"));
        RoadRun.popupShowing().dismiss();
        row.findViewById(R.id.btn_start_pouring).performClick();
        AppRun.waitUntil(() -> Boolean.TRUE.equals(AppRun.stored("roadOrder").stream()
                .filter(o -> "3".equals(String.valueOf(o.get("applyFormId")).replace(".0", ""))).findFirst().get().get("isOpeningState")));
        String opened = plant.getString(R.string.alr_open);
        AppRun.waitUntil(() -> AppRun.shows(RoadRun.rows(RoadRun.filledList(plant, R.id.rv_list)).get(0), opened));
        assertFalse(RoadRun.rows(RoadRun.filledList(plant, R.id.rv_list)).get(0).findViewById(R.id.btn_start_pouring).isEnabled());
        Activity orders = AppRun.openMenu("road_surface");   // the paving orders' in-work tab: the order's 配合比 is the same ratio
        ((android.view.ViewGroup) orders.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppRun.waitUntil(() -> RoadRun.shows(orders, "沥青面层三段"));
        View doing = PourRun.viewWithText(orders, "沥青面层三段");
        while (!(doing.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) doing = (View) doing.getParent();   // its row
        doing.findViewById(R.id.tv_mix_rate).performClick();
        AppRun.waitUntil(() -> RoadRun.popupShowing() != null);
        assertTrue(AppRun.shows(RoadRun.rows(RoadRun.popupShowing().getContentView().findViewById(R.id.rv_list)).get(0), "377"));
    }

    @Test
    public void finishedOrderShowsItsMixUnderItsCaption() {
        AppRun.stored("roadOrder").stream().filter(o -> "3".equals(String.valueOf(o.get("applyFormId")).replace(".0", ""))).forEach(o -> o.put("state", 3));   // poured to its end
        Activity plant = AppRun.openMenu("road_surface_mixture_station");
        ((android.view.ViewGroup) plant.findViewById(R.id.tab_layout)).getChildAt(1).performClick();   // 已完工: the finished orders
        AppRun.waitUntil(() -> RoadRun.shows(plant, "沥青面层三段"));
        View row = PourRun.viewWithText(plant, "沥青面层三段");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();   // its row
        ItemView mark = row.findViewById(R.id.item_concrete_mark);
        assertEquals(plant.getString(R.string.lb_item_mixdig) + " AC-13", ReflectionHelpers.getField(mark, "label") + " " + mark.getValue());
        Activity orders = AppRun.openMenu("road_surface");   // the paving orders' finished tab: the same caption
        ((android.view.ViewGroup) orders.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        AppRun.waitUntil(() -> RoadRun.shows(orders, "沥青面层三段"));
        View done = PourRun.viewWithText(orders, "沥青面层三段");
        while (!(done.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) done = (View) done.getParent();
        assertEquals(plant.getString(R.string.lb_item_mixdig), ReflectionHelpers.getField(done.findViewById(R.id.item_concrete_mark), "label"));
    }
}
