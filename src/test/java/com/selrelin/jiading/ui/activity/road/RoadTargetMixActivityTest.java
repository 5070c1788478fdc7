package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Target mix ratios: a water-stabilised mix with its materials is saved and listed, named by its materials and dated. */
public class RoadTargetMixActivityTest extends AppCase {

    private RoadTargetMixActivity list;
    private RoadAddWaterMixProportActivity add;

    @Before
    public void setUp() {
        list = (RoadTargetMixActivity) AppRun.openMenu("targetMix");
        // the top bar's add button, then the popup's first entry (water-stabilised)
        AppRun.click(list, R.id.top_bar_right);
        RoadRun.popupShowing().getContentView().findViewById(R.id.tv_add_mix).performClick();
        add = AppRun.start(AppRun.nextStarted(list));
        type(R.id.item_plan_capacity, "水稳目标配合比一");
        type(R.id.item_dry_density, "2.35");
        type(R.id.item_optimum, "5.2");
    }

    private void type(int id, String text) {
        ((ItemEditorView) add.findViewById(id)).getEditText().setText(text);
    }

    /** Taps a view of the form once it lies whole in the window (the form is dragged up first where it has to be). */
    private void tapInWindow(android.view.View v) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight() && shown.width() == v.getWidth());
        AppRun.tap(v);
    }

    @Test
    public void waterMixWithMaterialIsSavedAndListed() {
        // (the mix's own material left unsearched) the material screen: a material of the catalogue searched and picked, its weight typed; it comes back to the form
        AppRun.click(add, R.id.item_material_detail);
        AddRoadProductRateMaterialActivity material = AppRun.start(AppRun.nextStarted(add));
        RoadRun.searchMaterial(material, "水泥", "P.O42.5水泥");
        ((ItemEditorView) material.findViewById(R.id.item_weight)).getEditText().setText("120.5");
        AppRun.click(material, R.id.btn_confirm);
        AppRun.newIntent(add, AppRun.nextStarted(material));
        tapInWindow(add.findViewById(R.id.btn_confirm));   // 提交
        AppRun.waitUntil(() -> !AppRun.stored("roadTargetMix").isEmpty());
        Map<String, Object> mix = AppRun.stored("roadTargetMix").get(0);
        assertEquals(2.0, ((Number) mix.get("state")).doubleValue(), 0);
        assertEquals("5.2", mix.get("bestMoistureContent"));
        Map<String, Object> picked = ((List<Map<String, Object>>) mix.get("materialList")).get(0);
        assertEquals("SN01", picked.get("materialCode"));
        assertEquals(120.5, ((Number) picked.get("weight")).doubleValue(), 0);
        AppRun.waitUntil(add::isFinishing);
        // back on the list: it reloads as it resumes
        AppRun.backTo(list);
        String water = list.getString(R.string.water_stability);
        AppRun.waitUntil(() -> RoadRun.listShows(list, R.id.recyclerView, water));
        assertTrue(RoadRun.listShows(list, R.id.recyclerView, list.getString(R.string.material_name) + ":P.O42.5水泥"));
        assertTrue(RoadRun.listShows(list, R.id.recyclerView, list.getString(R.string.abbreviation) + ":水泥"));
        assertTrue(RoadRun.listShows(list, R.id.recyclerView, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));   // the day it was added
        // the row opens the mix's detail, read back from what was saved
        AppRun.sleep(600);   // the list starts no second screen within 500 ms of the first
        RoadRun.rows(list.findViewById(R.id.recyclerView)).get(0).findViewById(R.id.layout_content).performClick();
        RoadWaterMixProportDetailActivity detail = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> "水稳目标配合比一".equals(((ItemView) detail.findViewById(R.id.item_plan_capacity)).getValue()));
        assertEquals("2.35", ((ItemView) detail.findViewById(R.id.item_dry_density)).getValue());
        assertEquals("5.2", ((ItemView) detail.findViewById(R.id.item_optimum)).getValue());
        assertTrue(RoadRun.listShows(detail, R.id.rv_list, "P.O42.5水泥"));
    }

    @Test
    public void mixWithoutMaterialIsRefused() {
        AppRun.click(add, R.id.item_material_detail);   // a material picked, then taken off again by its row's 删除
        AddRoadProductRateMaterialActivity material = AppRun.start(AppRun.nextStarted(add));
        RoadRun.searchMaterial(material, "水泥", "P.O42.5水泥");
        ((ItemEditorView) material.findViewById(R.id.item_weight)).getEditText().setText("120.5");
        AppRun.click(material, R.id.btn_confirm);
        AppRun.newIntent(add, AppRun.nextStarted(material));
        add.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        AppRun.drag(add.findViewById(android.R.id.content), 0, -600);   // the form dragged up to its row
        tapInWindow(((androidx.recyclerview.widget.RecyclerView) add.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.btn_del));
        AppRun.sleep(600);
        tapInWindow(add.findViewById(R.id.btn_confirm));
        assertEquals(add.getString(R.string.please_add_material), AppRun.lastToast());
        assertTrue(AppRun.stored("roadTargetMix").isEmpty());
    }

    @Test
    public void deletedLastMixLeavesTheList() {
        AppRun.click(add, R.id.item_material_detail);
        AddRoadProductRateMaterialActivity material = AppRun.start(AppRun.nextStarted(add));
        RoadRun.searchMaterial(material, "水泥", "P.O42.5水泥");
        ((ItemEditorView) material.findViewById(R.id.item_weight)).getEditText().setText("120.5");
        AppRun.click(material, R.id.btn_confirm);
        AppRun.newIntent(add, AppRun.nextStarted(material));
        tapInWindow(add.findViewById(R.id.btn_confirm));
        AppRun.waitUntil(add::isFinishing);
        AppRun.backTo(list);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // the only mix deleted: the list reloads empty, and its row goes
        RoadRun.rows(rows).get(0).findViewById(R.id.tv_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> AppRun.stored("roadTargetMix").isEmpty());
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void lastMaterialTakenOffShowsTheTipAgain() {
        AppRun.click(add, R.id.item_material_detail);
        AddRoadProductRateMaterialActivity material = AppRun.start(AppRun.nextStarted(add));
        RoadRun.searchMaterial(material, "水泥", "P.O42.5水泥");
        ((ItemEditorView) material.findViewById(R.id.item_weight)).getEditText().setText("120.5");
        AppRun.click(material, R.id.btn_confirm);
        AppRun.newIntent(add, AppRun.nextStarted(material));
        add.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        AppRun.drag(add.findViewById(android.R.id.content), 0, -600);
        tapInWindow(((androidx.recyclerview.widget.RecyclerView) add.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.btn_del));   // its row's 删除
        assertEquals(android.view.View.VISIBLE, add.findViewById(R.id.tv_tip).getVisibility());   // 添加材料's tip, in place of the empty list
        assertEquals(android.view.View.GONE, add.findViewById(R.id.rv_list).getVisibility());
    }
}
