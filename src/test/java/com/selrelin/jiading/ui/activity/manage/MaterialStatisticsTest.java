package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.ui.activity.manage.material.MaterialStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.material.MaterialTypeActivity;
import com.selrelin.jiading.widget.popup.StatisticsPopup;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** From the pull-down, the project's material amount, then the consumption per engineering and per material type, drilled down. */
public class MaterialStatisticsTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    @Test
    public void materialAmountDrillsDownToMaterialTypes() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        MaterialStatisticsActivity stats = StatisticsPopupTest.open(home[0], popup, "1900");
        List<Fragment> fragments = ReflectionHelpers.getField(stats, "fragments");
        Fragment total = fragments.get(0);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(total, "workAreas") != null
                && ReflectionHelpers.getField(total, "adapter") != null);
        // the material money consumed so far, summed over the project's material records
        assertEquals(NumberUtils.formatMoney(ManageRun.total("materialItem", "materialMoney", null, null)),
                ((TextView) ReflectionHelpers.getField(total, "todayMoneyText")).getText().toString());
        ViewGroup column = (ViewGroup) total.getView();   // the figure right under its label (累计材料金额)
        assertEquals(column.indexOfChild(column.findViewById(R.id.tv_today)) + 1, column.indexOfChild(column.findViewById(R.id.tv_today_money)));
        // 工程类型: the first category's (路基) unit engineerings with their records' money (the 其他 tab: the categories without a
        // tab), a unit's parts, a virtual unit's items and its totals
        total.getView().findViewById(R.id.ll_engineer).performClick();
        Activity units = down(stats, null, "K1+000~K1+200 路基", NumberUtils.formatNumber(ManageRun.total("materialItem", "materialMoney", "unitEngineeringCode", "E-01")));
        Activity parts = down(units, "K1+000~K1+200 路基", "K1+020~K1+180 挡土墙", "K1+050 盖板涵");
        Activity virtual = down(parts, "K1+020~K1+180 挡土墙", "挡土墙基础", "钢筋金额：" + NumberUtils.formatAmount(ManageRun.total("materialItem", "materialMoney", "engineeringCode", "E-01-1-1")));
        String unitMoney = NumberUtils.formatAmount(ManageRun.total("materialItem", "materialMoney", "parentEngineeringCode", "E-01-1"));
        AppRun.waitUntil(() -> ((ItemView) virtual.findViewById(R.id.item10)).getValue().equals(unitMoney));
        AppRun.click(units, R.id.tv_other);
        AppRun.waitUntil(() -> AppRun.shows(ManageRun.laidOut(units.findViewById(R.id.recyclerView)), "K2+000~K2+400 路面")
                && !AppRun.shows(units.findViewById(R.id.recyclerView), "K1+000~K1+200 路基"));

        // the month tab (its project month first, then the month's total)
        ((ViewGroup) stats.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppRun.waitUntil(() -> fragments.get(1).getView() != null);
        TextView month = fragments.get(1).getView().findViewById(R.id.tv_today_money);
        String monthTotal = NumberUtils.formatMoney(ManageRun.total("materialItem", "materialMoney", "date", ManageRun.period("month")));
        AppRun.waitUntil(() -> monthTotal.equals(month.getText().toString()));

        AppRun.sleep(1100);   // past the repeated-start guard (its 工程类型 screen was started from it)
        ((View) ReflectionHelpers.getField(total, "materialLayout")).performClick();
        MaterialTypeActivity types = AppRun.start(AppRun.nextStarted(stats));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(types, "materialTypeList") != null);
        List<MaterialTypeBean> steel = ReflectionHelpers.getField(types, "materialTypeList");
        assertEquals(2, steel.size());
        assertEquals("HRB400 φ12", steel.get(0).getMaterialName());
        // a material's items, and a virtual unit's records of it
        Activity kinds = down(types, "HRB400 φ12", "数量：" + NumberUtils.formatNumber(ManageRun.total("materialItem", "materialNum", "materialCode", "M-GJ-12")) + "t");
        Activity uses = down(kinds, "HRB400 φ12", "挡土墙墙身", "累计消耗金额：" + NumberUtils.formatAmount(ManageRun.total("materialItem", "materialMoney", "engineeringCode", "E-01-1-2")));
        Activity consumed = down(uses, "挡土墙墙身");
        AppRun.waitUntil(() -> ((ItemView) consumed.findViewById(R.id.item10)).getValue().equals(unitMoney));
    }

    /** The total tab's 一工区, whose records are of two engineering categories (路基, 桥梁), tapped: it opens to one list of them. */
    @Test
    public void workAreaOpensToOneListOfItsCategories() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        MaterialStatisticsActivity stats = StatisticsPopupTest.open(home[0], popup, "1900");
        Fragment total = ((List<Fragment>) ReflectionHelpers.getField(stats, "fragments")).get(0);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(total, "adapter") != null);
        List<WorkAreaBean> workAreas = ReflectionHelpers.getField(total, "workAreas");
        int group = 0;
        while (!"一工区".equals(workAreas.get(group).getWorkAreaName())) group++;
        ExpandableListView areas = total.getView().findViewById(R.id.lvExp1);
        AppRun.layout(stats);
        int flat = areas.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        areas.performItemClick(areas.getChildAt(flat - areas.getFirstVisiblePosition()), flat, 0);
        int opened = group;
        AppRun.waitUntil(() -> areas.isGroupExpanded(opened));
        areas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        areas.layout(0, 0, 1080, 4000);   // every row of the opened list on screen
        List<RecyclerView> lists = new ArrayList<>();
        for (int i = 0; i < areas.getChildCount(); i++) {
            View list = areas.getChildAt(i).findViewById(R.id.recyclerView);
            if (list != null) lists.add((RecyclerView) list);
        }
        assertEquals(1, lists.size());
        RecyclerView list = ManageRun.laidOut(lists.get(0));
        assertEquals(2, ManageRun.rows(list));
        assertTrue(AppRun.shows(list, "路基") && AppRun.shows(list, "桥梁"));
    }

    /** Taps the row of the screen's list that shows this text, then waits until the screen it opens shows these texts. */
    private static Activity down(Activity from, String row, String... texts) {
        RecyclerView rows = row == null ? null : ManageRun.laidOut(from.findViewById(R.id.recyclerView));
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) if (AppRun.shows(rows.getChildAt(i), row)) rows.getChildAt(i).performClick();
        Activity next = AppRun.start(AppRun.nextStarted(from));
        AppRun.waitUntil(() -> Stream.of(texts).allMatch(t -> AppRun.shows(AppRun.layout(next), t)));
        return next;
    }
}
