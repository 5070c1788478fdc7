package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.FuncBean;
import com.selrelin.jiading.model.manage.SubAllYieldRspBean;
import com.selrelin.jiading.ui.activity.enter.main.CompanyActivity;
import com.selrelin.jiading.widget.popup.StatisticsMenuPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J156: the company screen's pull-down shows the company's figures; the output value is listed per project. */
@RunWith(RobolectricTestRunner.class)
public class CompanyStatisticsTest {

    @Before
    public void setUp() {
        AppRun.server();
        ManageRun.clearToast();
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
        assertEquals("8.60千万", shown(funcs, "1703"));
        assertEquals("18.50万", shown(funcs, "1705"));
        assertEquals("18人", shown(funcs, "1709"));
        assertEquals("9台", shown(funcs, "1711"));

        // the screen that the popup opens for a company-level (orgLevel 1) user, with the extras it sends
        YieldForParStatisticsActivity perProject = AppRun.start(new Intent(company, YieldForParStatisticsActivity.class)
                .putExtra("index", 0).putExtra("type", "year"));
        List<Fragment> fragments = ReflectionHelpers.getField(perProject, "fragments");
        Fragment year = fragments.get(0);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(year, "proInfoList") != null);
        List<SubAllYieldRspBean.ProInfoBean> projects = ReflectionHelpers.getField(year, "proInfoList");
        assertEquals("嘉定一号线", projects.get(0).getProName());   // biggest output first
        assertEquals("共计2个分部", ((TextView) ReflectionHelpers.getField(year, "partCountText")).getText().toString());
    }
}
