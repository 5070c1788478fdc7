package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.FuncBean;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.utils.home.HomeMonitorPanel;
import com.selrelin.jiading.widget.popup.StatisticsPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J151: the home screen's pull-down shows the project's headline statistics, ordered and formatted by kind. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPopupTest {

    @Before
    public void setUp() {
        AppRun.server();
        ManageRun.clearToast();
    }

    /** Signs in as the project manager and opens the statistics pull-down of the home map. */
    static StatisticsPopup pullDown(Activity[] home) {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        home[0] = main;
        AppRun.click(main, R.id.btn_pull_down);
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        StatisticsPopup popup = ReflectionHelpers.getField(panel, "homeReportPopup");
        assertNotNull(popup);
        List<FuncBean> funcs = ReflectionHelpers.getField(popup, "funcs");
        AppRun.waitUntil(() -> !funcs.isEmpty() && funcs.get(funcs.size() - 1).getShowText() != null);
        return popup;
    }

    /** Taps the popup's entry with this business code and returns the screen it starts. */
    static <T extends Activity> T open(Activity home, StatisticsPopup popup, String bussCode) {
        List<FuncBean> funcs = ReflectionHelpers.getField(popup, "funcs");
        for (FuncBean bean : funcs) {
            if (bussCode.equals(bean.getBussCode())) {
                ReflectionHelpers.callInstanceMethod(popup, "onItemClick", ReflectionHelpers.ClassParameter.from(FuncBean.class, bean));
                Intent next = AppRun.nextStarted(home);
                return AppRun.start(next);
            }
        }
        throw new AssertionError("no entry " + bussCode);
    }

    @Test
    public void headlineFiguresAreOrderedAndFormattedByKind() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = pullDown(home);
        List<FuncBean> funcs = ReflectionHelpers.getField(popup, "funcs");
        assertEquals(12, funcs.size());
        // yields 1703-1708 first, then materials 1900-1902, then head and device counts 1709-1711
        assertEquals("1703", funcs.get(0).getBussCode());
        assertEquals("1900", funcs.get(6).getBussCode());
        assertEquals("1711", funcs.get(11).getBussCode());
        assertEquals("12.50万", funcs.get(0).getShowText());
        assertEquals("5.60千万", funcs.get(2).getShowText());
        assertEquals("12人", funcs.get(9).getShowText());
        assertEquals("86人", funcs.get(10).getShowText());
        assertEquals("5台", funcs.get(11).getShowText());
    }

    @Test
    public void userWithoutTheStatisticsMenuHasNoPullDown() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.DRIVER);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.btn_pull_down).getVisibility());
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        assertEquals(null, ReflectionHelpers.getField(panel, "homeReportPopup"));
    }
}
