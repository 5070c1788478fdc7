package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.ui.activity.manage.material.MaterialStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.material.MaterialTypeActivity;
import com.selrelin.jiading.widget.popup.StatisticsPopup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J154: from the pull-down, the project's material amount, then the consumption per material type. */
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

        // the month tab (its project month first, then the month's total)
        ((ViewGroup) stats.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppRun.waitUntil(() -> fragments.get(1).getView() != null);
        TextView month = fragments.get(1).getView().findViewById(R.id.tv_today_money);
        String monthTotal = NumberUtils.formatMoney(ManageRun.total("materialItem", "materialMoney", "date", ManageRun.period("month")));
        AppRun.waitUntil(() -> monthTotal.equals(month.getText().toString()));

        ((View) ReflectionHelpers.getField(total, "materialLayout")).performClick();
        MaterialTypeActivity types = AppRun.start(AppRun.nextStarted(stats));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(types, "materialTypeList") != null);
        List<MaterialTypeBean> steel = ReflectionHelpers.getField(types, "materialTypeList");
        assertEquals(2, steel.size());
        assertEquals("HRB400 φ12", steel.get(0).getMaterialName());
    }
}
