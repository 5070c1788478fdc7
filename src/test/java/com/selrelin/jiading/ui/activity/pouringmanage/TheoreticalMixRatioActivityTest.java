package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.junit.Test;

import java.util.Map;

/** Theoretical mix ratios. */
public class TheoreticalMixRatioActivityTest extends AppCase {

    private AddMixRatioActivity openAdd(Activity list) {
        ((TitleBarView) list.findViewById(R.id.title_view)).handleClick(100000f, 1f);   // the "+" icon of the title bar
        return AppRun.start(AppRun.nextStarted(list));
    }

    @Test
    public void addedRatioIsListedAndOpensItsDetail() throws InterruptedException {
        Activity list = AppRun.openMenu("tester_desgin_rate");
        assertEquals(TheoreticalMixRatioActivity.class, list.getClass());
        Map<String, Object> lab = AppRun.stored("theoryRatio").get(0);   // the laboratory's ratio: its row shows its material, abbreviation, model and time
        AppRun.waitUntil(() -> PourRun.shows(list, (String) lab.get("proportionName")));
        android.view.View seeded = ((android.view.ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(lab.get("addTime"), ((android.widget.TextView) seeded.findViewById(R.id.tv_time)).getText().toString());
        AddMixRatioActivity add = openAdd(list);
        PourRun.pickRatio(add, "水泥", "硅酸盐水泥", "P.O42.5水泥", "380");
        AppRun.drag(add.findViewById(android.R.id.content), 0, -600);   // the form dragged up to its material list: the picked material's row whole, 提交 below it
        android.view.View material = ((android.view.ViewGroup) add.findViewById(R.id.recyclerView)).getChildAt(0);
        assertTrue(AppRun.inWindow(material) && AppRun.inWindow(add.findViewById(R.id.btn_commit)));
        AppRun.click(add, R.id.btn_commit);
        AppRun.waitUntil(add::isFinishing);

        Map<String, Object> saved = AppRun.stored("theoryRatio").get(1);   // after the laboratory's ratio
        assertEquals("160-200", saved.get("concreteDesginSlump"));
        assertEquals("C30混凝土", saved.get("proportionName"));

        Activity again = AppRun.start(new Intent(list, TheoreticalMixRatioActivity.class));
        AppRun.waitUntil(() -> PourRun.shows(again, "C30混凝土"));
        assertTrue(PourRun.shows(again, "160-200mm"));
        android.view.View row = ((android.view.ViewGroup) again.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.layout_content);
        assertTrue(row.getHeight() > 0);
        row.performClick();   // the new ratio's row opens its detail
        assertEquals(AddMixRatioActivity.class.getName(), AppRun.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void editedMaterialLeavesTheOtherOfItsCategory() throws InterruptedException {
        AddMixRatioActivity add = openAdd(AppRun.openMenu("tester_desgin_rate"));
        PourRun.pickRatio(add, "水泥", "硅酸盐水泥", "P.O42.5水泥", "380");
        // a second cement of 20, then its amount edited to 30
        Thread.sleep(1100);   // past the screen's double-start guard
        AppRun.click(add, R.id.item_material_list_detail);
        Activity second = AppRun.start(AppRun.nextStarted(add));
        PourRun.choose(second, R.id.item_add_mater_type, "水泥");
        PourRun.choose(second, R.id.item_material_type_name, "硅酸盐水泥");
        PourRun.choose(second, R.id.item_material_name, "P.O42.5水泥");
        ((com.selrelin.jiading.widget.view.ItemEditorView) second.findViewById(R.id.item_material_number)).setValue("20");
        AppRun.click(second, R.id.btn_commit);
        AppRun.newIntent(add, AppRun.nextStarted(second));
        PourRun.root(add);
        ((android.view.ViewGroup) add.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.img_edit).performClick();
        Activity edit = AppRun.start(AppRun.nextStarted(add));
        ((com.selrelin.jiading.widget.view.ItemEditorView) edit.findViewById(R.id.item_material_number)).setValue("30");
        AppRun.click(edit, R.id.btn_commit);
        AppRun.newIntent(add, AppRun.nextStarted(edit));
        assertTrue(PourRun.showsValue(add, "30(kg)"));
        assertTrue(PourRun.showsValue(add, "380(kg)"));
    }

    @Test
    public void ratioWithoutSlumpIsRefused() {
        AddMixRatioActivity add = openAdd(AppRun.openMenu("tester_desgin_rate"));
        AppRun.click(add, R.id.btn_commit);
        assertEquals(add.getString(R.string.please_fill_in_the_design_slump), AppRun.lastToast());
        assertEquals(1, AppRun.stored("theoryRatio").size());   // the laboratory's only
    }
}
