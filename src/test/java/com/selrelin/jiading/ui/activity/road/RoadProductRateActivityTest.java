package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Production mix ratios: a mixture picked from the material list is added as a rate type and listed; its detail shows the type and lists its schemes. */
public class RoadProductRateActivityTest extends AppCase {

    private RoadProductRateActivity rates;
    private AddRoadRateTypeActivity add;

    @Before
    public void setUp() {
        rates = (RoadProductRateActivity) AppRun.openMenu("prod_ratio");
        AppRun.tapTitleRight(rates);
        add = AppRun.start(AppRun.nextStarted(rates));
    }

    @Test
    public void asphaltMixtureIsAddedAsTypeThreeAndListed() {
        RoadRun.searchMaterial(add, "混合料", "沥青混合料AC-13");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("roadProductRate").isEmpty());
        Map<String, Object> type = AppRun.stored("roadProductRate").get(0);
        assertEquals(3.0, ((Number) type.get("mixMaterialType")).doubleValue(), 0);
        assertEquals(false, type.get("defaultState"));
        Intent back = AppRun.nextStarted(add);
        AppRun.newIntent(rates, back);
        AppRun.waitUntil(() -> RoadRun.listShows(rates, R.id.rv_list, "沥青混合料AC-13"));
        assertEquals(type.get("addTime"), ((ItemView) RoadRun.rows(rates.findViewById(R.id.rv_list)).stream().filter(r -> AppRun.shows(r, "沥青混合料AC-13")).findFirst().get().findViewById(R.id.item_create_time)).getValue());   // its 创建时间, stored on adding
        // its row opens the type's detail: the type picked, and its schemes (none yet) listed
        AppRun.sleep(600);
        AppRun.clearToast();
        RoadRun.rows(rates.findViewById(R.id.rv_list)).stream().filter(r -> AppRun.shows(r, "沥青混合料AC-13")).findFirst().get().performClick();
        ActivityController<RoadProductRateDetailActivity> shown = Robolectric.buildActivity(RoadProductRateDetailActivity.class, AppRun.nextStarted(rates)).setup();
        RoadProductRateDetailActivity detail = shown.get();
        AppRun.waitUntil(() -> detail.getString(R.string.asphalt_mixture).equals(((ItemView) detail.findViewById(R.id.item_type)).getValue()));
        assertEquals(type.get("materialCode"), ((ItemView) detail.findViewById(R.id.item_code)).getValue());
        AppRun.idle();
        assertEquals("", AppRun.lastToast());   // its scheme list answered (none yet: the tip stays)
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.tv_tip).getVisibility());
        // the title-bar text (新增方案) opens the scheme form: the asphalt figures, the default box, 添加材料 (中砂, 350 kg)
        assertEquals(detail.getString(R.string.new_scheme), ((TitleBarView) detail.findViewById(R.id.title_view)).getText());
        AppRun.sleep(600);
        AppRun.tapTitleRight(detail);
        ActivityController<AddRoadProductRateActivity> form = Robolectric.buildActivity(AddRoadProductRateActivity.class, AppRun.nextStarted(detail)).setup();
        AddRoadProductRateActivity scheme = form.get();
        assertEquals(android.view.View.GONE, scheme.findViewById(R.id.item_density).getVisibility());   // the water-stabilised type's
        ((ItemEditorView) scheme.findViewById(R.id.item_name)).setValue("AC-13上面层");
        ((ItemEditorView) scheme.findViewById(R.id.item_best_content_rate)).setValue("4.8");
        ((ItemEditorView) scheme.findViewById(R.id.item_best_density)).setValue("2.45");
        ((ItemEditorView) scheme.findViewById(R.id.item_max_density)).setValue("2.55");
        AppRun.tap(scheme.findViewById(R.id.btn_selector_default));
        AppRun.click(scheme, R.id.item_add_material);
        AddRoadProductRateMaterialActivity material = AppRun.start(AppRun.nextStarted(scheme));
        RoadRun.searchMaterial(material, "中砂", "中砂");
        ((ItemEditorView) material.findViewById(R.id.item_weight)).setValue("350");
        AppRun.click(material, R.id.btn_confirm);
        form.newIntent(AppRun.nextStarted(material));
        int seeded = AppRun.stored("theoryRatio").size();
        AppRun.click(scheme, R.id.item_add_material);   // a second material (P.O42.5水泥, 120 kg): both rows drawn on the phone's window
        AddRoadProductRateMaterialActivity cement = AppRun.start(AppRun.nextStarted(scheme));
        RoadRun.searchMaterial(cement, "水泥", "P.O42.5水泥");
        ((ItemEditorView) cement.findViewById(R.id.item_weight)).setValue("120");
        AppRun.click(cement, R.id.btn_confirm);
        form.newIntent(AppRun.nextStarted(cement));
        scheme.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        androidx.recyclerview.widget.RecyclerView rows = scheme.findViewById(R.id.rv_list);
        assertTrue(rows.getChildCount() == 2 && AppRun.shows(rows.getChildAt(1), "P.O42.5水泥"));
        AppRun.click(scheme, R.id.btn_confirm);
        AppRun.waitUntil(() -> AppRun.stored("theoryRatio").size() > seeded);
        Map<String, Object> ratio = AppRun.stored("theoryRatio").get(seeded);
        assertEquals(String.valueOf(type.get("id")), String.valueOf(ratio.get("prodId")));
        assertEquals("SN01", ((Map<?, ?>) ((java.util.List<?>) ratio.get("materialList")).get(1)).get("materialCode"));
        assertEquals(2.45, ((Number) ratio.get("bulkDensity")).doubleValue(), 0);
        assertEquals(350.0, ((Number) ((Map<?, ?>) ((java.util.List<?>) ratio.get("materialList")).get(0)).get("designQuantity")).doubleValue(), 0);
        shown.newIntent(AppRun.nextStarted(scheme));
        AppRun.waitUntil(() -> RoadRun.listShows(detail, R.id.rv_list, "AC-13上面层"));   // the type's new scheme, marked default
        assertEquals(1.0, ((Number) ratio.get("defaultState")).doubleValue(), 0);
        android.widget.TextView mark = ((android.view.ViewGroup) detail.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.tv_default_status);
        assertTrue(mark.getVisibility() == android.view.View.VISIBLE);
        // its row's 编辑: the form holds its materials with their quantities; renamed and submitted, the same scheme keeps them
        AppRun.sleep(600);
        detail.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        android.view.ViewGroup schemes = detail.findViewById(R.id.rv_list);
        AppRun.tap(com.selrelin.jiading.ui.activity.materials.MatRun.find(schemes, v -> v.getParent() == schemes && AppRun.shows(v, "AC-13上面层")).findViewById(R.id.btn_edit));
        EditRoadProductRateActivity edit = AppRun.start(AppRun.nextStarted(detail));
        androidx.recyclerview.widget.RecyclerView kept = edit.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> kept.getAdapter().getItemCount() == 2);
        edit.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        assertEquals("350.00", ((ItemView) kept.getChildAt(0).findViewById(R.id.item_weight)).getValue());
        assertTrue(kept.getChildAt(0).getHeight() > 0 && kept.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
        ((ItemEditorView) edit.findViewById(R.id.item_name)).getEditText().setText("AC-13上面层改");
        android.view.View submit = edit.findViewById(R.id.btn_confirm);
        assertTrue(submit.getGlobalVisibleRect(new android.graphics.Rect()));   // 提交 on the window
        AppRun.tap(submit);
        AppRun.waitUntil(() -> "AC-13上面层改".equals(AppRun.stored("theoryRatio").get(seeded).get("proportionName")));
        assertEquals(seeded + 1, AppRun.stored("theoryRatio").size());   // the same scheme, edited
        Map<?, ?> sand = (Map<?, ?>) ((java.util.List<?>) AppRun.stored("theoryRatio").get(seeded).get("materialList")).get(0);
        assertEquals(350.0, ((Number) sand.get("designQuantity")).doubleValue(), 0);
        assertEquals("02/细骨料", sand.get("materialCategoryCode") + "/" + sand.get("materialCategoryName"));   // and its type
        shown.newIntent(AppRun.nextStarted(edit));
        AppRun.waitUntil(() -> RoadRun.listShows(detail, R.id.rv_list, "AC-13上面层改"));
        // the type list, reloaded by the type picked, names the type's default scheme (配合比名称)
        AppRun.tap(rates.findViewById(R.id.btn_select_type));
        AppRun.pick(rates.getString(R.string.asphalt_mixture));
        AppRun.waitUntil(() -> "AC-13上面层改".equals(((ItemView) RoadRun.rows(rates.findViewById(R.id.rv_list)).get(0).findViewById(R.id.item_default_name)).getValue()));
    }

    @Test
    public void missingMaterialIsRefusedAndWaterMixtureIsAddedAsTypeTwo() {
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_select_materials), AppRun.lastToast());
        AppRun.sleep(1100);
        RoadRun.searchMaterial(add, "碎石", "水泥稳定碎石");   // short name 水稳碎石: a water-stabilised mixture's
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("roadProductRate").isEmpty());
        assertEquals(2.0, ((Number) AppRun.stored("roadProductRate").get(0).get("mixMaterialType")).doubleValue(), 0);
    }

    @Test
    public void schemeFormShowsTheTipAgainWhenItsLastMaterialIsTakenOff() {
        RoadRun.searchMaterial(add, "混合料", "沥青混合料AC-13");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("roadProductRate").isEmpty());
        AppRun.newIntent(rates, AppRun.nextStarted(add));
        AppRun.waitUntil(() -> RoadRun.listShows(rates, R.id.rv_list, "沥青混合料AC-13"));
        AppRun.sleep(600);
        RoadRun.rows(rates.findViewById(R.id.rv_list)).stream().filter(r -> AppRun.shows(r, "沥青混合料AC-13")).findFirst().get().performClick();
        RoadProductRateDetailActivity detail = Robolectric.buildActivity(RoadProductRateDetailActivity.class, AppRun.nextStarted(rates)).setup().get();
        AppRun.waitUntil(() -> detail.getString(R.string.asphalt_mixture).equals(((ItemView) detail.findViewById(R.id.item_type)).getValue()));
        AppRun.sleep(600);
        AppRun.tapTitleRight(detail);   // 新增方案, with one material (中砂) added
        ActivityController<AddRoadProductRateActivity> form = Robolectric.buildActivity(AddRoadProductRateActivity.class, AppRun.nextStarted(detail)).setup();
        AddRoadProductRateActivity scheme = form.get();
        ((ItemEditorView) scheme.findViewById(R.id.item_name)).setValue("AC-13上面层");
        ((ItemEditorView) scheme.findViewById(R.id.item_best_content_rate)).setValue("4.8");
        ((ItemEditorView) scheme.findViewById(R.id.item_best_density)).setValue("2.45");
        ((ItemEditorView) scheme.findViewById(R.id.item_max_density)).setValue("2.55");
        AppRun.click(scheme, R.id.item_add_material);
        AddRoadProductRateMaterialActivity material = AppRun.start(AppRun.nextStarted(scheme));
        RoadRun.searchMaterial(material, "中砂", "中砂");
        ((ItemEditorView) material.findViewById(R.id.item_weight)).setValue("350");
        AppRun.click(material, R.id.btn_confirm);
        form.newIntent(AppRun.nextStarted(material));
        scheme.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        AppRun.tap(((androidx.recyclerview.widget.RecyclerView) scheme.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.btn_del));   // its row's 删除
        assertEquals(android.view.View.VISIBLE, scheme.findViewById(R.id.tv_tip).getVisibility());   // 添加材料's tip, in place of the empty list
        assertEquals(android.view.View.GONE, scheme.findViewById(R.id.rv_list).getVisibility());
    }
}
