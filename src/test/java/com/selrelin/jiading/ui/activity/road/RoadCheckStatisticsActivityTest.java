package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Quantity and material checks: the accounting parts of the project, narrowed to a work area picked in the filter, with their materials' checks. */
public class RoadCheckStatisticsActivityTest extends AppCase {

    /** The view under this one whose text is exactly this. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the plant weighed of the material for the part. */
    private static double weighed(String part, String material) {
        return AppRun.stored("asphaltWeighing").stream().filter(r -> part.equals(r.get("engineeringCode")) && material.equals(r.get("materialCode"))).mapToDouble(r -> ((Number) r.get("materialWeight")).doubleValue()).sum();
    }

    /** The plant's weighings of the material for the part less its design, and that as a share of the design, as the design's row shows them. */
    private static String[] asphaltOver(String part, String material, double design) {
        double used = weighed(part, material);
        return new String[] {String.valueOf(Math.round((used - design) * 10) / 10.0), String.valueOf(Math.round((used - design) / design * 100) / 100.0)};
    }

    /** The part's stored ratio row of the material named. */
    @SuppressWarnings("unchecked")
    private static java.util.Map<String, Object> ratioRow(String part, String name) {
        return AppRun.stored("designDetail").stream().filter(r -> part.equals(r.get("engineeringCode"))).flatMap(r -> ((List<java.util.Map<String, Object>>) r.get("materialRadioList")).stream()).filter(m -> name.equals(m.get("material_name"))).findFirst().get();
    }

    @Test
    public void workAreaPickedInTheFilterNarrowsThePartsAndTheirMaterials() {
        RoadRun.weighOut("3550");   // AC-20 weighed out for 沥青面层二段: its accounting is stamped now
        double net = ((Number) AppRun.stored("roadTransportOrder").get(0).get("loadCapacity")).doubleValue();
        AppRun.closeScreens();
        RoadCheckStatisticsActivity checks = (RoadCheckStatisticsActivity) AppRun.openMenu("roadStatictisQuery");
        Fragment now = ReflectionHelpers.<List<Fragment>>getField(checks, "fragments").get(0);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        long todays = AppRun.stored("roadAccountingPart").stream().filter(r -> String.valueOf(r.get("realOutputUpdateTime")).startsWith(today)).count();
        AppRun.waitUntil(() -> now.getView() != null && RoadRun.rows(now.getView().findViewById(R.id.rv_list_1)).size() == todays);   // 当天: the parts stamped today only (the one weighed out, a seeded one on its day)
        assertTrue(RoadRun.rows(now.getView().findViewById(R.id.rv_list_1)).stream().anyMatch(r -> AppRun.shows(r, "沥青面层二段")));
        ((ViewGroup) checks.findViewById(R.id.tab_layout)).getChildAt(3).performClick();   // 累计
        Fragment all = ReflectionHelpers.<List<Fragment>>getField(checks, "fragments").get(3);
        AppRun.waitUntil(() -> all.getView() != null && RoadRun.rows(all.getView().findViewById(R.id.rv_list_1)).size() == 2);   // every part of the project, of any day
        AppRun.waitUntil(() -> RoadRun.rows(all.getView().findViewById(R.id.rv_list_2)).size() == 2);   // 物资盈亏 before an area is picked: every part's material (the parts' codes sent joined by ",")
        View weighed = RoadRun.rows(all.getView().findViewById(R.id.rv_list_2)).get(1);
        assertTrue(RoadRun.texts(weighed), AppRun.shows(weighed, "AC-20沥青混合料") && AppRun.shows(weighed, String.format("%.1f%%", (net - 300) * 100 / 300)));
        assertEquals("2", ((TextView) weighed.findViewById(R.id.tv_1)).getText().toString());   // numbered from 1, as the parts above
        // the first part's row opens its own design: structure, design materials, the asphalt the plant weighed for it
        RoadRun.rows(all.getView().findViewById(R.id.rv_list_1)).get(0).performClick();
        RoadPartCheckDetailActivity first = AppRun.start(AppRun.nextStarted(checks));
        View structure = first.findViewById(R.id.rv_list_1), design = first.findViewById(R.id.rv_list_2);
        assertFalse(structure.isShown() || design.isShown());   // 结构参数 and 设计用量 start folded and open on the first tap
        AppRun.tap(first.findViewById(R.id.lin1));
        AppRun.tap(first.findViewById(R.id.lin3));
        assertTrue(structure.isShown() && design.isShown());
        AppRun.waitUntil(() -> RoadRun.rows(first.findViewById(R.id.rv_list_2)).size() == 1);
        assertTrue(AppRun.shows(RoadRun.rows(first.findViewById(R.id.rv_list_1)).get(0), "面层厚度"));
        assertTrue(AppRun.shows(RoadRun.rows(first.findViewById(R.id.rv_list_2)).get(0), "AC-13沥青混合料"));
        View firstRadio = RoadRun.rows(first.findViewById(R.id.rv_list_3)).get(0);
        String[] over1 = asphaltOver("E-R-1", "M-LQ", 15);   // the 沥青 row: its own weighings, not the part's 矿粉 too
        assertTrue(RoadRun.texts(firstRadio), AppRun.shows(firstRadio, over1[0]) && AppRun.shows(firstRadio, over1[1]));
        AppRun.drag(first.findViewById(android.R.id.content), 0, -1000);   // the page dragged up to its material ratio: the part's whole row in the window
        View shownRadio = ((ViewGroup) first.findViewById(R.id.rv_list_3)).getChildAt(0);
        assertTrue(AppRun.inWindow(shownRadio));
        assertTrue(((android.widget.TextView) shownRadio.findViewById(R.id.tv_1)).getText().length() > 0 && shownRadio.findViewById(R.id.tv_1).getWidth() > 0);   // its material's name, in the row's columns
        // the row opens its material's design against what was weighed of it for the part (Query_Stability_DesignInfo by the material code)
        java.util.Map<String, Object> ratio = ratioRow("E-R-1", ((TextView) shownRadio.findViewById(R.id.tv_1)).getText().toString());
        AppRun.tap(shownRadio);
        com.selrelin.jiading.ui.activity.tunnel.TunnelConcreteMaterialActivity own = AppRun.start(AppRun.nextStarted(first));
        AppRun.waitUntil(() -> !((com.selrelin.jiading.widget.view.ItemView) own.findViewById(R.id.item_4)).getValue().isEmpty());
        assertEquals(((Number) ratio.get("design_quantity")).doubleValue(), Double.parseDouble(((com.selrelin.jiading.widget.view.ItemView) own.findViewById(R.id.item_1)).getValue()), 1e-6);
        assertEquals(weighed("E-R-1", (String) ratio.get("material_code")), Double.parseDouble(((com.selrelin.jiading.widget.view.ItemView) own.findViewById(R.id.item_4)).getValue()), 1e-6);
        own.finish();
        first.finish();
        AppRun.sleep(600);   // the list starts no second screen within 500 ms of the first

        all.getView().findViewById(R.id.item_select).performClick();
        PopupWindow filter = RoadRun.popupShowing();
        View content = filter.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 4000);
        withText(content, "二工区").performClick();
        content.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> RoadRun.rows(all.getView().findViewById(R.id.rv_list_1)).size() == 1);
        assertTrue(AppRun.shows(RoadRun.rows(all.getView().findViewById(R.id.rv_list_1)).get(0), "沥青面层二段"));
        // its material: design against used, what was weighed out for it
        AppRun.waitUntil(() -> RoadRun.rows(all.getView().findViewById(R.id.rv_list_2)).size() == 1);
        View material = RoadRun.rows(all.getView().findViewById(R.id.rv_list_2)).get(0);
        assertTrue(RoadRun.texts(material), AppRun.shows(material, "AC-20沥青混合料") && AppRun.shows(material, String.format("%.1f%%", (net - 300) * 100 / 300)));
        assertEquals(2, ReflectionHelpers.<List<?>>getField(checks, "workAreas").size() - 1);   // 全部 and the two areas
        AppRun.sleep(600);   // the list's answers settled (a row tapped while it is bound again opens nothing)
        // the material's 物资盈亏 row opens its detail: used, what was weighed out for its parts
        View used = ((ViewGroup) all.getView().findViewById(R.id.rv_list_2)).getChildAt(0);
        assertTrue(used.isShown() && used.getHeight() > 0);
        assertEquals(used.findViewById(R.id.tv_1).getTop(), used.findViewById(R.id.tv_6).getTop());   // its values side by side, in columns
        AppRun.tap(used);
        RoadFrontCheckGradeDetailActivityTwo materialDetail = AppRun.start(AppRun.nextStarted(checks));
        AppRun.waitUntil(() -> Double.toString(net).equals(((com.selrelin.jiading.widget.view.ItemView) materialDetail.findViewById(R.id.item_2)).getValue()));
        materialDetail.finish();
        AppRun.sleep(600);
        RoadRun.rows(all.getView().findViewById(R.id.rv_list_1)).get(0).performClick();
        RoadPartCheckDetailActivity detail = AppRun.start(AppRun.nextStarted(checks));
        AppRun.waitUntil(() -> RoadRun.rows(detail.findViewById(R.id.rv_list_2)).size() == 1);
        assertTrue(AppRun.shows(RoadRun.rows(detail.findViewById(R.id.rv_list_2)).get(0), "AC-20沥青混合料"));
        View radio = RoadRun.rows(detail.findViewById(R.id.rv_list_3)).get(0);
        String[] over2 = asphaltOver("E-R-2", "M-LQ", 14);
        assertTrue(RoadRun.texts(radio), AppRun.shows(radio, over2[0]) && AppRun.shows(radio, over2[1]));
    }

    @Test
    public void searchThatFindsNoPartEmptiesBothLists() {
        RoadCheckStatisticsActivity checks = (RoadCheckStatisticsActivity) AppRun.openMenu("roadStatictisQuery");
        ((ViewGroup) checks.findViewById(R.id.tab_layout)).getChildAt(3).performClick();   // 累计
        Fragment all = ReflectionHelpers.<List<Fragment>>getField(checks, "fragments").get(3);
        AppRun.waitUntil(() -> all.getView() != null && RoadRun.rows(all.getView().findViewById(R.id.rv_list_1)).size() == 2);
        AppRun.waitUntil(() -> RoadRun.rows(all.getView().findViewById(R.id.rv_list_2)).size() == 2);
        ((android.widget.EditText) all.getView().findViewById(R.id.et_key)).setText("无此部位");   // a name no part has
        AppRun.waitUntil(() -> all.getView().findViewById(R.id.lin_no_list).getVisibility() == View.VISIBLE);
        AppRun.idle();
        // the parts and materials of the search before it are gone
        assertEquals(0, RoadRun.rows(all.getView().findViewById(R.id.rv_list_1)).size());
        assertEquals(0, RoadRun.rows(all.getView().findViewById(R.id.rv_list_2)).size());
    }
}
