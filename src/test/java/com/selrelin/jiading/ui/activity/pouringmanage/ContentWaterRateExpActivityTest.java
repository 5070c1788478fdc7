package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;

import java.util.Map;

/** Aggregate grading and water content. */
public class ContentWaterRateExpActivityTest extends AppCase {

    private AddMaterialExpActivity openAdd(String... weights) throws InterruptedException {
        Activity list = AppRun.openMenu("tester_include_water");
        assertEquals(ContentWaterRateExpActivity.class, list.getClass());
        return PourRun.sandSample(list, weights);
    }

    private static String value(Activity a, int id) {
        return ((ItemView) a.findViewById(id)).getValue();
    }

    @Test
    public void waterContentIsAveragedAndSubmitted() throws InterruptedException {
        AddMaterialExpActivity add = openAdd("105", "100", "104", "100");
        assertEquals("5.00", value(add, R.id.item_result_xjl_sample1));
        assertEquals("4.00", value(add, R.id.item_result_xjl_sample2));
        assertEquals("4.50", value(add, R.id.item_result_xjl));

        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("waterExp").isEmpty());
        Map<String, Object> saved = AppRun.stored("waterExp").get(0);
        assertEquals("105", saved.get("beforeSample1"));
        assertEquals("100", saved.get("afterSample2"));
        assertEquals("XGL01", saved.get("materialCode"));
        // the day's list: the material and the average water content of its samples
        Activity list = AppRun.start(new android.content.Intent(add, ContentWaterRateExpActivity.class));
        AppRun.waitUntil(() -> PourRun.itemView(PourRun.root(list), list.getString(R.string.moisture_content) + "4.5%") != null);
        assertTrue(PourRun.itemView(PourRun.root(list), "中砂") != null);
    }

    @Test
    public void sampleOfZeroIsRefused() throws InterruptedException {
        AddMaterialExpActivity add = openAdd("0");
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(AppRun.lastToast().endsWith(add.getString(R.string.format_error)));
        assertTrue(AppRun.stored("waterExp").isEmpty());
    }

    @Test
    public void materialIsNeededBeforeSubmit() throws InterruptedException {
        Activity list = AppRun.openMenu("tester_include_water");
        ((com.selrelin.jiading.widget.view.TitleBarView) list.findViewById(R.id.title_view)).handleClick(100000f, 1f);
        AddMaterialExpActivity add = AppRun.start(AppRun.nextStarted(list));
        PourRun.choose(add, R.id.item_material_type_name, "细骨料");   // the type only, no material
        int[] ids = {R.id.item_before_xjl_sample1, R.id.item_after_xjl_sample1, R.id.item_before_xjl_sample2, R.id.item_after_xjl_sample2};
        String[] weights = {"105", "100", "104", "100"};
        for (int i = 0; i < ids.length; i++) ((com.selrelin.jiading.widget.view.ItemEditorView) add.findViewById(ids[i])).setValue(weights[i]);
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_select_the_name_of_the_material), AppRun.lastToast());
        assertTrue(AppRun.stored("waterExp").isEmpty());
    }
}
