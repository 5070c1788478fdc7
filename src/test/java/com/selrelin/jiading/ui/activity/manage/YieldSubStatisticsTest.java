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
import com.selrelin.jiading.model.manage.SubAreaYieldBean;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.popup.StatisticsPopup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** From the pull-down, subcontract amounts by work area, then one area's subcontractors, an item's parts and their details. */
public class YieldSubStatisticsTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    @Test
    public void subcontractAmountsDrillDownFromAreaToSubcontractors() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        YieldSubStatisticsActivity sub = StatisticsPopupTest.open(home[0], popup, "1706");
        List<Fragment> fragments = ReflectionHelpers.getField(sub, "fragments");
        Fragment history = fragments.get(0);
        RecyclerView areas = history.getView().findViewById(R.id.rv_statistic);
        AppRun.waitUntil(() -> ManageRun.rows(areas) == 2);
        assertEquals("开工日期：2026-01-01", ((TextView) ReflectionHelpers.getField(history, "timeText")).getText().toString());   // the project's stored start day
        android.view.ViewGroup column = (android.view.ViewGroup) areas.getParent();   // the figure's kind above it, its days above the list
        assertTrue(column.indexOfChild(history.getView().findViewById(R.id.tv_yield_type)) < column.indexOfChild(history.getView().findViewById(R.id.tv_yield_value))
                && column.indexOfChild(history.getView().findViewById(R.id.tv_sub_time)) < column.indexOfChild(areas));

        ManageRun.laidOut(areas).getChildAt(0).performClick();
        WorkAreaSubYieldActivity area = AppRun.start(AppRun.nextStarted(sub));
        List<Fragment> areaFragments = ReflectionHelpers.getField(area, "fragments");
        List<?> groups = ReflectionHelpers.getField(areaFragments.get(0), "adapterItems");
        AppRun.waitUntil(() -> groups.size() == 1);
        assertEquals("WA-1", ReflectionHelpers.getField(areaFragments.get(0), "workAreaCodes"));
        String type = ReflectionHelpers.getField(areaFragments.get(0), "type");   // the subcontractor's total and item: its output records of the period
        SubAreaYieldBean team = ((ExpandableAdapter.Group2<SubAreaYieldBean, ?>) groups.get(0)).getKey();
        assertEquals(AppRun.stored("subOutputItem").stream().filter(r -> "WA-1".equals(r.get("workAreaCode")) && String.valueOf(r.get("date")).startsWith(ManageRun.period(type)))
                .mapToDouble(r -> ((Number) r.get("subOutputValue")).doubleValue()).sum(), team.getDayProduct(), 0);
        assertEquals("K1+000~K1+200 路基", team.getList().get(0).getEngineeringName());

        // its other item: the subcontractor's parts of it, each its amount against the part's design amount; the first a virtual unit
        ManageRun.laidOut(areaFragments.get(0).getView().findViewById(R.id.rv)).getChildAt(2).performClick();
        SecondSubYieldActivity parts = AppRun.start(AppRun.nextStarted(area));
        assertEquals(team.getList().get(1).getEngineeringName(), ((TextView) ReflectionHelpers.getField(parts, "nameText")).getText().toString());   // the item's name under the list
        double design = ((Number) AppRun.stored("engineeringPart").stream().filter(r -> "E-05-2".equals(r.get("engineeringCode"))).findFirst().get().get("designAmount")).doubleValue();
        AppRun.waitUntil(() -> ManageRun.rows(parts.findViewById(R.id.rv)) > 0);   // the parts' answer
        View unitRow = ManageRun.laidOut(parts.findViewById(R.id.rv)).getChildAt(0);
        assertTrue(ManageRun.showsText(unitRow, String.format("%.1f%%", AppRun.stored("subOutputItem").stream().filter(r -> "E-05-2".equals(r.get("partCode"))
                && String.valueOf(r.get("date")).startsWith(ManageRun.period(type))).mapToDouble(r -> ((Number) r.get("subOutputValue")).doubleValue()).sum() * 100 / design)));
        unitRow.performClick();
        BangSubItemDetailSubpackageActivity unit = AppRun.start(AppRun.nextStarted(parts));   // its share so far; its separate parts, one's ledger items and contractor
        // its share (the summary's answer) and its separate parts (the list's) come in either order: both
        AppRun.waitUntil(() -> ((TextView) unit.findViewById(R.id.tv_progress_value)).length() > 0 && ManageRun.rows(unit.findViewById(R.id.rv_submenu)) > 0);
        assertEquals(String.format("%.1f%%", ManageRun.total("subOutputItem", "subOutputValue", "partCode", "E-05-2") * 100 / design), ((TextView) unit.findViewById(R.id.tv_progress_value)).getText().toString());
        ManageRun.laidOut(unit.findViewById(R.id.rv_submenu)).getChildAt(0).performClick();
        ThirdSubYieldDetailActivity separate = AppRun.start(AppRun.nextStarted(unit));
        AppRun.waitUntil(() -> !android.text.TextUtils.isEmpty(((ItemView) separate.findViewById(R.id.item2)).getValue()));   // its answer
        assertEquals(NumberUtils.formatNumber(ManageRun.total("subOutputItem", "subOutputValue", "leafCode", "E-05-2L")), ((ItemView) separate.findViewById(R.id.item2)).getValue());
        assertEquals(AppRun.stored("subOutputItem").stream().filter(r -> "E-05-2L".equals(r.get("leafCode"))).findFirst().get().get("orgName"), ((ItemView) separate.findViewById(R.id.item3)).getValue());
    }
}
