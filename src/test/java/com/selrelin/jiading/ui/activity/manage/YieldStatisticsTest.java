package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.AreaYieldBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.popup.StatisticsPopup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** From the pull-down, the project's output value by work area, then one area's engineering categories, an item's parts and their details. */
public class YieldStatisticsTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    @Test
    public void outputValueDrillsDownFromAreaToCategories() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        YieldStatisticsActivity yield = StatisticsPopupTest.open(home[0], popup, "1703");
        assertTrue(((com.selrelin.jiading.widget.CommonTopBar) yield.findViewById(R.id.common_top_bar)).getTitle().startsWith("产值统计"));
        List<Fragment> fragments = ReflectionHelpers.getField(yield, "fragments");
        Fragment day = fragments.get(0);
        RecyclerView areas = day.getView().findViewById(R.id.rv_statistic);
        AppRun.waitUntil(() -> ManageRun.rows(areas) == 2);
        // the first tab: the project's output so far, summed over its items' records
        assertEquals(NumberUtils.formatAmount(AppRun.stored("outputItem").stream().filter(r -> "101".equals(r.get("proCode")))
                .mapToDouble(r -> ((Number) r.get("outputValue")).doubleValue()).sum()),
                ((TextView) day.getView().findViewById(R.id.tv_yield_value)).getText().toString());
        // the days since the project's start day (its stored proBeginDate)
        assertEquals("开工日期：2026-01-01", ((TextView) day.getView().findViewById(R.id.tv_time_day)).getText().toString());
        assertEquals("累计：" + java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2026, 1, 1), java.time.LocalDate.now()) + "天",
                ((TextView) day.getView().findViewById(R.id.tv_sub_time)).getText().toString());
        android.view.ViewGroup column = (android.view.ViewGroup) areas.getParent();   // the figure's kind above it, its days above the list
        assertTrue(column.indexOfChild(day.getView().findViewById(R.id.tv_yield_type)) < column.indexOfChild(day.getView().findViewById(R.id.tv_yield_value))
                && column.indexOfChild(day.getView().findViewById(R.id.tv_sub_time)) < column.indexOfChild(areas));

        // the progress tab: the output so far of each chapter (its category's records) and of the whole project, against their design amounts
        ((android.view.ViewGroup) yield.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        Fragment progress = fragments.get(3);
        AppRun.waitUntil(() -> progress.getView() != null && ManageRun.rows(progress.getView().findViewById(R.id.rv_list)) == 4);
        double all = ManageRun.total("outputItem", "outputValue", "proCode", "101"), roadbed = AppRun.stored("outputItem").stream()
                .filter(r -> "101".equals(r.get("proCode")) && "3".equals(r.get("categoryCode"))).mapToDouble(r -> ((Number) r.get("outputValue")).doubleValue()).sum();
        assertEquals(NumberUtils.formatAmount(all), ((TextView) progress.getView().findViewById(R.id.tv_total_money)).getText().toString());
        RecyclerView chapters = ManageRun.laidOut(progress.getView().findViewById(R.id.rv_list));
        View project = chapters.getChildAt(0), first = chapters.getChildAt(1);
        org.junit.Assert.assertTrue(ManageRun.showsText(project, "项目") && ManageRun.showsText(project, NumberUtils.formatNumber(all)));
        org.junit.Assert.assertTrue(ManageRun.showsText(project, NumberUtils.formatNumber(ManageRun.total("progressSection", "designAmount", "proCode", "101"))));   // its design amount: its chapters' sum
        org.junit.Assert.assertTrue(ManageRun.showsText(first, "路基") && ManageRun.showsText(first, NumberUtils.formatNumber(roadbed)));
        // days with no output (2026-12-02 to 12-14): the project's design amount stays its chapters' sum, none of it done
        progress.getView().findViewById(R.id.tv_select_time).performClick();
        android.view.ViewGroup picker = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        android.view.ViewGroup days = (android.view.ViewGroup) ((android.view.ViewGroup) picker).getChildAt(0);
        ((android.widget.DatePicker) days.getChildAt(1)).updateDate(2026, 11, 2);
        ((android.widget.DatePicker) days.getChildAt(3)).updateDate(2026, 11, 14);
        days.getChildAt(4).performClick();
        AppRun.waitUntil(() -> "产值（元）".equals(((TextView) progress.getView().findViewById(R.id.lb_total_money_tip)).getText().toString()));
        View whole = ManageRun.laidOut(progress.getView().findViewById(R.id.rv_list)).getChildAt(0);
        org.junit.Assert.assertTrue(ManageRun.showsText(whole, "项目") && ManageRun.showsText(whole, NumberUtils.formatNumber(ManageRun.total("progressSection", "designAmount", "proCode", "101"))));
        org.junit.Assert.assertTrue(ManageRun.showsText(whole, NumberUtils.formatNumber(0)));

        ManageRun.laidOut(areas).getChildAt(0).performClick();
        WorkAreaYieldActivity area = AppRun.start(AppRun.nextStarted(yield));
        assertEquals("WA-1", area.getCode());
        org.robolectric.Robolectric.buildActivity(WorkAreaYieldActivity.class, area.getIntent()).setup().recreate();   // built again by the system (turned)
        List<Fragment> areaFragments = ReflectionHelpers.getField(area, "fragments");
        AppRun.waitUntil(() -> ReflectionHelpers.getField(areaFragments.get(0), "areaYields") != null);
        List<AreaYieldBean> categories = ReflectionHelpers.getField(areaFragments.get(0), "areaYields");
        assertEquals(2, categories.size());
        assertEquals("路基", categories.get(0).getCategoryName());
        String type = ReflectionHelpers.getField(areaFragments.get(0), "type");   // its total: its items' records of the period
        assertEquals(AppRun.stored("outputItem").stream().filter(r -> "WA-1".equals(r.get("workAreaCode")) && "3".equals(r.get("categoryCode")) && String.valueOf(r.get("date")).startsWith(ManageRun.period(type)))
                .mapToDouble(r -> ((Number) r.get("outputValue")).doubleValue()).sum(), categories.get(0).getDayProduct(), 0);

        // the bridge category (code 2) opened: the area's parts by engineering type, each type's parts counted from their records
        RecyclerView groups = ManageRun.laidOut(areaFragments.get(0).getView().findViewById(R.id.rv));
        groups.getChildAt(1).performClick();
        AppRun.waitUntil(() -> AppRun.shows(ManageRun.laidOut(groups), "桥台: " + AppRun.stored("outputItem").stream().filter(r -> "QT".equals(r.get("engineeringTypeCode"))).map(r -> r.get("partCode")).distinct().count()));
        // its item: its parts, each its output against its design amount; the first a virtual unit of separate parts
        ManageRun.laidOut(groups).getChildAt(2).performClick();
        SecondYieldActivity parts = AppRun.start(AppRun.nextStarted(area));
        AppRun.waitUntil(() -> ManageRun.rows(parts.findViewById(R.id.rv)) > 0);
        RecyclerView partRows = ManageRun.laidOut(parts.findViewById(R.id.rv));
        double design = ((Number) AppRun.stored("engineeringPart").stream().filter(r -> "E-05-2".equals(r.get("engineeringCode"))).findFirst().get().get("designAmount")).doubleValue();
        assertTrue(ManageRun.showsText(partRows.getChildAt(0), String.format("%.1f%%", AppRun.stored("outputItem").stream().filter(r -> "E-05-2".equals(r.get("partCode"))
                && String.valueOf(r.get("date")).startsWith(ManageRun.period(type))).mapToDouble(r -> ((Number) r.get("outputValue")).doubleValue()).sum() * 100 / design)));
        partRows.getChildAt(0).performClick();
        BangSubItemDetailActivity unit = AppRun.start(AppRun.nextStarted(parts));   // its share so far, its separate parts' output
        AppRun.waitUntil(() -> !ManageRun.items(unit, "materialItems").isEmpty() && !ManageRun.items(unit, "historyItems").isEmpty());   // its summary and its separate parts: two requests
        assertEquals(String.format("%.1f%%", ManageRun.total("outputItem", "outputValue", "partCode", "E-05-2") * 100 / design), ((TextView) unit.findViewById(R.id.tv_progress_value)).getText().toString());
        // its materials, each with its ledger item's unit price
        com.selrelin.jiading.model.statistic.BangMaterialBean material = ManageRun.<com.selrelin.jiading.model.statistic.BangMaterialBean>items(unit, "materialItems").get(0);
        Object price = AppRun.stored("ledger").stream().filter(r -> material.getLedgerName().equals(r.get("ledgerName"))).findFirst().get().get("price");
        assertEquals(((Number) price).doubleValue() + "", ((com.selrelin.jiading.widget.view.ItemView) ManageRun.laidOut(unit.findViewById(R.id.rv_work)).getChildAt(0).findViewById(R.id.tv_price)).getValue());
        RecyclerView separate = ManageRun.laidOut(unit.findViewById(R.id.rv_submenu));
        assertTrue(ManageRun.showsText(separate.getChildAt(0), "完成产值：" + NumberUtils.formatAmount(ManageRun.total("outputItem", "outputValue", "leafCode", "E-05-2R"))));
        // a separate part: its ledger items' quantities; a rebar item's bars, each weighed from its count, length and weight a metre
        separate.getChildAt(0).performClick();
        ThirdYieldDetailActivity part = AppRun.start(AppRun.nextStarted(unit));
        AppRun.waitUntil(() -> ManageRun.rows(part.findViewById(R.id.rv_detail)) > 0);
        RecyclerView ledger = ManageRun.laidOut(part.findViewById(R.id.rv_detail));
        assertTrue(ManageRun.showsText(ledger.getChildAt(0), String.valueOf(ManageRun.total("outputItem", "checkQuantity", "leafCode", "E-05-2R"))));
        ledger.getChildAt(0).performClick();
        FourthYieldDetailActivityNew rebar = AppRun.start(AppRun.nextStarted(part));
        AppRun.waitUntil(() -> ManageRun.rows(rebar.findViewById(R.id.rv_detail)) > 0);
        java.util.Map<String, Object> bar = AppRun.stored("rebarDetail").get(0);
        assertTrue(ManageRun.showsText(ManageRun.laidOut(rebar.findViewById(R.id.rv_detail)), Math.round(((Number) bar.get("count")).doubleValue() * ((Number) bar.get("length")).doubleValue()
                * ((Number) bar.get("unitWeight")).doubleValue() * 1e6) / 1e6 + "kg"));
    }

    // the progress tab: a contract chapter with no design amount yet shows none of it done, not a non-number
    @Test
    public void progressOfAChapterWithNoDesignAmountIsZero() {
        AppRun.stored("progressSection").add(0, new java.util.HashMap<>(java.util.Map.of("proCode", "101", "sectionKey", "6", "categoryCode", "6",
                "sectionNumber", "600", "sectionName", "安全设施", "designAmount", 0)));
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        YieldStatisticsActivity yield = StatisticsPopupTest.open(home[0], popup, "1703");
        List<Fragment> fragments = ReflectionHelpers.getField(yield, "fragments");
        ((android.view.ViewGroup) yield.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        Fragment progress = fragments.get(3);
        AppRun.waitUntil(() -> progress.getView() != null && ManageRun.rows(progress.getView().findViewById(R.id.rv_list)) == 5);
        RecyclerView chapters = ManageRun.laidOut(progress.getView().findViewById(R.id.rv_list));
        View chapter = null;
        for (int i = 0; i < chapters.getChildCount(); i++) {
            TextView tip = chapters.getChildAt(i).findViewById(R.id.tv_tip);
            if (tip.getVisibility() == View.VISIBLE && "安全设施".equals(tip.getText().toString())) chapter = chapters.getChildAt(i);
        }
        assertEquals("0.0%", ((TextView) chapter.findViewById(R.id.tv_percent)).getText().toString());
    }
}
