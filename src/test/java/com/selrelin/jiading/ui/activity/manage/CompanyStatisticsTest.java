package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.FuncBean;
import com.selrelin.jiading.ui.activity.enter.main.CompanyActivity;
import com.selrelin.jiading.widget.popup.StatisticsMenuPopup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J156: the company screen's pull-down shows the company's figures, summed over its projects' records; an entry opens its statistics. */
public class CompanyStatisticsTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    private static String shown(List<FuncBean> funcs, String bussCode) {
        for (FuncBean bean : funcs) if (bussCode.equals(bean.getBussCode())) return bean.getShowText();
        throw new AssertionError("no entry " + bussCode);
    }

    @Test
    public void companyFiguresAndOutputPerProject() {
        CompanyActivity company = (CompanyActivity) AppRun.signIn(AppRun.COMPANY);
        AppRun.click(company, R.id.btn_pull_down);
        StatisticsMenuPopup popup = ReflectionHelpers.getField(company, "datePicker");
        List<FuncBean> funcs = ReflectionHelpers.getField(popup, "funcList");
        AppRun.waitUntil(() -> funcs.size() == 12 && shown(funcs, "1711") != null && shown(funcs, "1703") != null
                && shown(funcs, "1706") != null && shown(funcs, "1900") != null);
        // totals over every project's records of the period; heads and online machines counted
        assertEquals(StatisticsPopupTest.amount("outputItem", "outputValue", "year"), shown(funcs, "1703"));
        assertEquals(StatisticsPopupTest.amount("outputItem", "outputValue", "day"), shown(funcs, "1705"));
        assertEquals(StatisticsPopupTest.amount("subOutputItem", "subOutputValue", "year"), shown(funcs, "1706"));
        assertEquals(StatisticsPopupTest.count("staffRecord", "staffType", 1) + "人", shown(funcs, "1709"));
        assertEquals(StatisticsPopupTest.count("deviceRecord", "deviceOnline", 1) + "台", shown(funcs, "1711"));

        // a tap on the year's output: the company account (organisation level 1) gets the output per project
        android.widget.PopupWindow window = ReflectionHelpers.getField(popup, "popupWindow");
        RecyclerView rows = ManageRun.laidOut(window.getContentView().findViewById(R.id.rv_options));
        View year = rows.getChildAt(funcs.indexOf(funcs.stream().filter(f -> "1703".equals(f.getBussCode())).findFirst().get()));
        assertTrue(ManageRun.showsText(year, shown(funcs, "1703")));
        year.performClick();
        YieldForParStatisticsActivity yield = AppRun.start(AppRun.nextStarted(company));
        Fragment projects = ReflectionHelpers.<List<Fragment>>getField(yield, "fragments").get(0);
        AppRun.waitUntil(() -> ManageRun.rows(projects.getView().findViewById(R.id.rv_statistic)) == 2);
        assertTrue(ManageRun.showsText(ManageRun.laidOut(projects.getView().findViewById(R.id.rv_statistic)), "嘉定二号线(嘉定二号线主线)"));   // a project with a main line shows it beside its name
    }
}
