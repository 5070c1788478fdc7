package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.FuncBean;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.utils.date.MoneyFormat;
import com.selrelin.jiading.utils.home.HomeMonitorPanel;
import com.selrelin.jiading.widget.popup.StatisticsPopup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The home screen's pull-down shows the project's headline statistics, summed over its records of each period, ordered and formatted by kind. */
public class StatisticsPopupTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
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

    /** Taps the popup's row that shows this entry's name and returns the screen it starts. */
    static <T extends Activity> T open(Activity home, StatisticsPopup popup, String bussCode) {
        List<FuncBean> funcs = ReflectionHelpers.getField(popup, "funcs");
        android.widget.PopupWindow window = ReflectionHelpers.getField(popup, "popupWindow");
        RecyclerView rows = ManageRun.laidOut(window.getContentView().findViewById(R.id.rv_options));
        for (int i = 0; i < funcs.size(); i++) {
            if (bussCode.equals(funcs.get(i).getBussCode())) {
                View row = rows.getChildAt(i);
                assertTrue(ManageRun.showsText(row, funcs.get(i).getShowText()));
                row.performClick();
                return AppRun.start(AppRun.nextStarted(home));
            }
        }
        throw new AssertionError("no entry " + bussCode);
    }

    /** The sum of the records of a period (their dates within today's day, month or year), as the popup shows it. */
    static String amount(String family, String field, String type) {
        return MoneyFormat.formatAmount(ManageRun.total(family, field, "date", ManageRun.period(type)));
    }

    static long count(String family, String field, Object value) {
        return AppRun.stored(family).stream().filter(r -> String.valueOf(value).equals(String.valueOf(r.get(field)))).count();
    }

    @Test
    public void headlineFiguresSumTheProjectsRecordsOfTheirPeriods() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = pullDown(home);
        List<FuncBean> funcs = ReflectionHelpers.getField(popup, "funcs");
        double month = AppRun.stored("outputItem").stream().filter(r -> "101".equals(r.get("proCode")) && String.valueOf(r.get("date")).startsWith(ManageRun.period("month")))
                .mapToDouble(r -> ((Number) r.get("outputValue")).doubleValue()).sum();   // the signed-in project's records dated this month
        assertEquals(MoneyFormat.formatAmount(month), funcs.stream().filter(f -> "1704".equals(f.getBussCode())).findFirst().get().getShowText());
        // the month tile opens the month tab
        android.view.ViewGroup tabs = open(home[0], popup, "1704").findViewById(R.id.tab_layout);
        assertTrue(tabs.getChildAt(1).isSelected() && AppRun.shows(tabs.getChildAt(1), "月度产值"));
    }

    @Test
    public void userWithoutTheStatisticsMenuHasNoPullDown() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.DRIVER);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.btn_pull_down).getVisibility());
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        assertEquals(null, ReflectionHelpers.getField(panel, "homeReportPopup"));
    }
}
