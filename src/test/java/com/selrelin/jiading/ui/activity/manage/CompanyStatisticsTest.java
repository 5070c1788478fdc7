package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.FuncBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.ui.activity.enter.main.CompanyActivity;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.widget.popup.StatisticsMenuPopup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

/** The company screen's pull-down shows the company's figures, summed over its projects' records of the period; its entries open the output per project, the subcontractors' output and the managers. */
public class CompanyStatisticsTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    /** Taps the pull-down's row of this entry and returns the screen it starts. */
    private static <T extends android.app.Activity> T open(CompanyActivity company, StatisticsMenuPopup popup, List<FuncBean> funcs, String bussCode) {
        android.widget.PopupWindow window = ReflectionHelpers.getField(popup, "popupWindow");
        RecyclerView rows = ManageRun.laidOut(window.getContentView().findViewById(R.id.rv_options));
        View row = rows.getChildAt(funcs.indexOf(funcs.stream().filter(f -> bussCode.equals(f.getBussCode())).findFirst().get()));
        assertTrue(ManageRun.showsText(row, shown(funcs, bussCode)));
        row.performClick();
        return AppRun.start(AppRun.nextStarted(company));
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

        // a tap on the year's output: the company account (organisation level 1) gets the output per project, each with the days since its start
        YieldForParStatisticsActivity yield = open(company, popup, funcs, "1703");
        Fragment projects = ReflectionHelpers.<List<Fragment>>getField(yield, "fragments").get(0);
        AppRun.waitUntil(() -> ManageRun.rows(projects.getView().findViewById(R.id.rv_statistic)) == 2);
        RecyclerView projectRows = ManageRun.laidOut(projects.getView().findViewById(R.id.rv_statistic));
        assertTrue(ManageRun.showsText(projectRows, "嘉定二号线(嘉定二号线主线)"));   // a project with a main line shows it beside its name
        assertTrue(AppRun.shows(projectRows, "累计" + ChronoUnit.DAYS.between(LocalDate.of(2026, 3, 1), LocalDate.now()) + "天"));   // its start day, 2026-03-01
        // its progress tab: the company's output so far, and each project's output against its chapters' design amounts
        ((android.view.ViewGroup) yield.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        Fragment progress = ReflectionHelpers.<List<Fragment>>getField(yield, "fragments").get(3);
        AppRun.waitUntil(() -> progress.getView() != null && ManageRun.rows(progress.getView().findViewById(R.id.rv_statistic)) == 2);
        assertEquals(NumberUtils.formatValue(ManageRun.total("outputItem", "outputValue", null, null)), ((android.widget.TextView) progress.getView().findViewById(R.id.tv_money)).getText().toString());
        RecyclerView progressRows = ManageRun.laidOut(progress.getView().findViewById(R.id.rv_statistic));
        assertTrue(ManageRun.showsText(progressRows, "合同金额：" + NumberUtils.format(ManageRun.total("progressSection", "designAmount", "proCode", "102"))));
        assertTrue(ManageRun.showsText(progressRows, "已完成金额：" + NumberUtils.format(ManageRun.total("outputItem", "outputValue", "proCode", "102"))));

        // the subcontractors' output and the managers on site, per project
        AppRun.sleep(1100);
        YieldForThirdParStatisticsActivity sub = open(company, popup, funcs, "1706");
        Fragment subProjects = ReflectionHelpers.<List<Fragment>>getField(sub, "fragments").get(0);
        AppRun.waitUntil(() -> ManageRun.rows(subProjects.getView().findViewById(R.id.rv_statistic)) == 1);
        assertTrue(AppRun.shows(ManageRun.laidOut(subProjects.getView().findViewById(R.id.rv_statistic)), "嘉定一号线"));
        AppRun.sleep(1100);
        ManageForParStatisticsActivity staff = open(company, popup, funcs, "1709");
        Fragment managers = ReflectionHelpers.<List<Fragment>>getField(staff, "fragments").get(0);
        AppRun.waitUntil(() -> ManageRun.rows(managers.getView().findViewById(R.id.rv_statistic)) == 1);
        assertTrue(ManageRun.showsText(ManageRun.laidOut(managers.getView().findViewById(R.id.rv_statistic)), "总人数：" + StatisticsPopupTest.count("staffRecord", "staffType", 1)));
    }

    @Test
    public void dailyOutputShowsItsCategoriesAgainAfterADayWithout() {
        CompanyActivity company = (CompanyActivity) AppRun.signIn(AppRun.COMPANY);
        AppRun.click(company, R.id.btn_pull_down);
        StatisticsMenuPopup popup = ReflectionHelpers.getField(company, "datePicker");
        List<FuncBean> funcs = ReflectionHelpers.getField(popup, "funcList");
        AppRun.waitUntil(() -> funcs.size() == 12 && shown(funcs, "1703") != null);
        YieldForParStatisticsActivity yield = open(company, popup, funcs, "1703");
        // the daily tab: a day with output, one without, then another with output
        ((android.view.ViewGroup) yield.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        Fragment daily = ReflectionHelpers.<List<Fragment>>getField(yield, "fragments").get(2);
        AppRun.waitUntil(() -> daily.getView() != null && ((TextView) daily.getView().findViewById(R.id.tv_money)).getText().length() > 0);
        TextView money = daily.getView().findViewById(R.id.tv_money);
        RecyclerView categories = daily.getView().findViewById(R.id.rv_part);
        for (String day : new String[] {"2026-12-15", "2026-06-01", "2026-12-01"}) {
            daily.getView().findViewById(R.id.tv_time_pick).performClick();
            PeopleRun.pickDate(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)), Integer.parseInt(day.substring(8)));
            String amount = NumberUtils.formatMoney(ManageRun.total("outputItem", "outputValue", "date", day));
            AppRun.waitUntil(() -> amount.equals(money.getText().toString()));
        }
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertTrue(ManageRun.rows(categories) > 0);
    }
}
