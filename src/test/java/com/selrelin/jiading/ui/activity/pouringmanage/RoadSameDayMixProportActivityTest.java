package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;

import java.util.Map;

/** Same-day mixture proportions. */
public class RoadSameDayMixProportActivityTest extends AppCase {

    /** On the same-day proportions list, the add form with C35 and its theoretical ratio picked, the slump typed. */
    static AddRoadSameDayMixProportActivity openAdd(Activity list) {
        assertEquals(RoadSameDayMixProportActivity.class, list.getClass());
        AppRun.click(list, R.id.btn_add);
        AddRoadSameDayMixProportActivity add = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(add, R.id.item_construct_grade);
        pickerShows(add, "gradePicker");
        PourRun.pick("C35");
        AppRun.click(add, R.id.item_mix_name);
        pickerShows(add, "proportPicker");
        PourRun.pick("C35墩身理论配合比");
        ((EditText) add.findViewById(R.id.et_des1)).setText("160");
        ((EditText) add.findViewById(R.id.et_des2)).setText("200");
        return add;
    }

    /** Waits until the screen's picker in this field shows: it opens once the list its tap asked for comes back. */
    private static void pickerShows(Activity screen, String field) {
        AppRun.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(screen, field) != null
                && org.robolectric.util.ReflectionHelpers.<Boolean>getField(org.robolectric.util.ReflectionHelpers.getField(screen, field), "showing"));
    }

    @Test
    public void savedProportionIsListedForTheDay() {
        AddRoadSameDayMixProportActivity add = openAdd(AppRun.openMenu("todayRatio"));
        assertEquals("一号拌合站", ((ItemView) add.findViewById(R.id.item_mix_plant)).getValue());
        AppRun.click(add, R.id.tv_theory);   // the theoretical ratio's materials, confirmed in their popup
        AppRun.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(add, "materialPopup") != null);   // it opens once they come
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_user_value).performClick();
        AppRun.idle();
        assertEquals(2, ((android.view.ViewGroup) add.findViewById(R.id.ll_list)).getChildCount());   // the ratio's two materials, a row each
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);

        Map<String, Object> saved = AppRun.stored("proportion").get(1);   // after the plant's proportion of the day before
        assertEquals("160-200", saved.get("concreteSlump"));
        assertEquals("31", String.valueOf(saved.get("mixStationId")));
        assertTrue(String.valueOf(saved.get("specificationsConstRatioMaterialEntities")).contains("SN01") && String.valueOf(saved.get("specificationsConstRatioMaterialEntities")).contains("XGL01"));

        Activity again = AppRun.start(new Intent(add, RoadSameDayMixProportActivity.class));
        AppRun.waitUntil(() -> PourRun.shows(again, "C35"));
        assertTrue(PourRun.shows(again, "160-200"));
        assertTrue(PourRun.shows(again, "拌和厂:一号拌合站") && PourRun.shows(again, "P.O42.5水泥:380") && PourRun.shows(again, "中砂:740") && !PourRun.shows(again, "null"));   // both materials back, each with its quantity
        again.getWindow().getDecorView().requestLayout();
        AppRun.idle();   // laid out again on the phone's window: the material stacks in its column, edit and delete have their icons
        android.view.ViewGroup left = again.findViewById(R.id.ll_left);
        android.view.View edit = again.findViewById(R.id.iv_edit);
        assertTrue(left.getChildAt(0).getHeight() > 0 && left.getChildAt(0).getRight() <= left.getWidth());
        assertTrue(edit.getWidth() > 0 && again.findViewById(R.id.iv_delete).getWidth() > 0);
        assertTrue(AppRun.shows((android.view.View) edit.getParent(), again.getString(R.string.the_editor)) && AppRun.shows((android.view.View) edit.getParent(), again.getString(R.string.delete)));   // with their words
        edit.performClick();
        Intent toEdit = AppRun.nextStarted(again);
        assertEquals(2, toEdit.getIntExtra("LookDetail", 0));   // the edit page, with the ratio name picked
        saved.put("addDate", java.time.LocalDate.now().minusDays(1).toString());   // a day on (the stand-in's yesterday is by its own date)
        AddRoadSameDayMixProportActivity form = AppRun.start(toEdit);
        AppRun.waitUntil(() -> "C35墩身理论配合比".equals(((ItemView) form.findViewById(R.id.item_mix_name)).getValue()));
        assertEquals(2, ((android.view.ViewGroup) form.findViewById(R.id.ll_list)).getChildCount());   // both materials back on the form
        // it is now yesterday's proportion: 昨日配合比 lists its materials a row each, by name and quantity
        AppRun.waitUntil(() -> form.findViewById(R.id.tv_yest_mix_proport).isShown());
        AppRun.sleep(1100);   // past the app's repeat guard (the form fetched it on opening)
        AppRun.click(form, R.id.tv_yest_mix_proport);
        AppRun.waitUntil(() -> AppRun.shows(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "昨日配合比"));
        android.view.View rows = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppRun.shows(rows, "水泥:380kg") && AppRun.shows(rows, "P.O42.5水泥") && AppRun.shows(rows, "细骨料:740kg") && AppRun.shows(rows, "中砂") && !AppRun.shows(rows, "null"));
        // the tester takes it as yesterday's for a task; the submit names it (constructionProportionId)
        Activity tasks = AppRun.openMenu("taskRatio");
        AppRun.waitUntil(() -> PourRun.shows(tasks, "1#墩身"));
        PourRun.find(PourRun.root(tasks), R.id.btn_more).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(tasks));
        AppRun.click(detail, R.id.item_design_rate);
        pickerShows(detail, "theoryRatioDialog");
        PourRun.pick("C35墩身理论配合比");
        // the ratio's own 380 shows at once; yesterday's proportion, which the submit names, comes in a reply of its own
        AppRun.waitUntil(() -> (PourRun.shows(detail, "380") || PourRun.showsValue(detail, "380")) && org.robolectric.util.ReflectionHelpers.getField(detail, "constRatioId") != null);
        AppRun.sleep(1100);   // past the double-tap guard
        AppRun.click(detail, R.id.btn_confirm);
        AppRun.waitUntil(() -> ((Map<?, ?>) AppRun.stored("pouringRate").get(0)).get("ratio") != null);
        assertEquals(String.valueOf(saved.get("id")), ((Map<?, ?>) AppRun.stored("pouringRate").get(0).get("ratio")).get("constructionProportionId"));
    }

    // a reload whose answer cannot be read keeps the day's rows, in the list and its adapter alike
    @Test
    public void unreadableReloadKeepsTheRows() {
        Map<String, Object> today = new java.util.HashMap<>(AppRun.stored("proportion").get(0));
        today.put("addDate", java.time.LocalDate.now().toString());
        AppRun.stored("proportion").add(today);
        Activity list = AppRun.openMenu("todayRatio");
        AppRun.waitUntil(() -> PourRun.shows(list, "C35"));
        Map<String, Object> unreadable = new java.util.HashMap<>(today);
        unreadable.put("mixStationId", "一号拌合站");   // not a number: the list cannot be decoded
        AppRun.stored("proportion").add(unreadable);
        AppRun.sleep(1100);   // past the app's repeat guard
        ((EditText) list.findViewById(R.id.et_key)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil(() -> AppRun.lastToast().endsWith(list.getString(R.string.format_error)));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(PourRun.shows(list, "C35"));
    }

    @Test
    public void proportionWithoutMaterialsIsRefused() {
        AddRoadSameDayMixProportActivity add = openAdd(AppRun.openMenu("todayRatio"));
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.the_mixture_ratio_material_is_empty), AppRun.lastToast());
        assertEquals(1, AppRun.stored("proportion").size());   // the day before's only
    }
}
