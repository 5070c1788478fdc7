package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.widget.popup.StatisticsPopup;

import org.junit.Before;
import org.junit.Test;

/** From the pull-down, managers and workers per department; opening a department loads its members once. */
public class PersonStatisticsTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    /** Waits for the screen's groups, taps the first one open and waits for its members: the rows then shown. */
    private static RecyclerView openFirstGroup(Activity screen, int groups, int members) {
        RecyclerView list = screen.findViewById(R.id.rv);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == groups);
        AppRun.layout(screen);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == groups + members);
        return list;
    }

    @Test
    public void managersPerDepartmentAndTheirMembers() throws Exception {
        com.selrelin.jiading.ui.activity.enter.main.HomeJobsTest.reportFrom(AppRun.MANAGER, 31.380, 121.268);   // 张工's phone reports its position
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        ManageStatisticActivity managers = StatisticsPopupTest.open(home[0], popup, "1709");
        // the project department's two managers, the one whose phone reported online: counted over the staff records
        openFirstGroup(managers, 2, 2);
        assertTrue(MatRun.texts(managers), MatRun.shows(managers, "赵工 (项目经理)") && MatRun.shows(managers, "嘉定一号线项目部 (1/2人)"));
    }

    @Test
    public void workersPerTeam() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        WorkStatisticActivity workers = StatisticsPopupTest.open(home[0], popup, "1710");
        // the team's two workers, counted over the staff records
        openFirstGroup(workers, 1, 2);
        assertTrue(MatRun.texts(workers), MatRun.shows(workers, "路基一队 (2人)") && MatRun.shows(workers, "电工"));
    }
    @Test
    public void devicesOnSitePerAreaAndTeam() throws Exception {
        AppRun.startVehicle(AppRun.signIn(AppRun.DRIVER), "沪A-YS001");   // the driver starts his truck, and his phone reports its position
        AppRun.closeScreens();
        AppRun.sleep(1100);   // past the same sign-in's repeat guard
        com.selrelin.jiading.ui.activity.enter.main.HomeJobsTest.reportFrom(AppRun.DRIVER, 31.385, 121.262);
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        OnlineDeviceStatisticActivity devices = StatisticsPopupTest.open(home[0], popup, "1711");
        // the project's machine records by work area and team, each machine with its code
        java.util.List<java.util.Map<String, Object>> recs = AppRun.stored("deviceRecord");
        RecyclerView list = devices.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == recs.size() + 4);   // two areas with a team each
        AppRun.layout(devices);
        long area2 = recs.stream().filter(r -> "二工区".equals(r.get("workAreaName"))).count();
        assertTrue(MatRun.texts(devices), MatRun.shows(devices, "二工区 (" + area2 + ")") && MatRun.shows(devices, "路面一队 (" + area2 + ")")
                && MatRun.shows(devices, String.valueOf(recs.get(0).get("mechanicalCode"))));
        // the reported truck online, a machine without a report offline
        java.util.function.Function<String, android.view.View> row = code -> MatRun.find(list, v -> v.getParent() == list && AppRun.shows(v, code));
        assertTrue(MatRun.texts(devices), AppRun.shows(row.apply("沪A-YS001"), "在线") && AppRun.shows(row.apply("沪A-TY042"), "离线"));
        // a machine's name opens its detail: its base record's load and type
        MatRun.find(list, v -> v.getId() == R.id.tv_name && "自卸车".equals(MatRun.text(v))).performClick();
        Activity car = AppRun.start(AppRun.nextStarted(devices));
        assertTrue(car instanceof com.selrelin.jiading.ui.activity.device.CarDetailActivity && !car.isFinishing());
        AppRun.waitUntil(() -> MatRun.shows(car, "12.3t自卸车") && MatRun.shows(car, "沪A-YS001"));
    }
}
