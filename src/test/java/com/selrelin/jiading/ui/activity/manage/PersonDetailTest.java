package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A worker's real-name profile and a manager's daily work and construction log (from his records), opened from the home map's search. */
public class PersonDetailTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    /** Finds the person (not online) in the home map's search and taps his result row: a worker's or a manager's page opens. */
    private static <T extends android.app.Activity> T openPerson(MainActivity main, String name, String row) {
        com.selrelin.jiading.ui.activity.enter.main.HomeJobsTest.searchAndTap(main, name, row);
        return AppRun.start(AppRun.nextStarted(main));
    }

    @Test
    public void workerMarkerShowsTheRealNameProfile() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        WorkerPersonalInfoActivity worker = openPerson(main, "王五", "王五(普工)");
        ItemView name = ReflectionHelpers.getField(worker, "realNameItem");
        AppRun.waitUntil(() -> "王五".equals(name.getValue()));
        assertEquals("W-20001", ((ItemView) ReflectionHelpers.getField(worker, "workerNumberItem")).getValue());
        assertEquals("证件号  310114198503120011", ((TextView) ReflectionHelpers.getField(worker, "idCardNumberText")).getText().toString());
        // on the phone's screen the profile scrolls: a drag up brings the 历史合约 header into view; its tap shows the contract
        android.view.View contracts = worker.findViewById(R.id.lin_4);
        AppRun.drag((android.view.View) worker.findViewById(R.id.item_8).getParent().getParent(), 0, -300);
        assertTrue(contracts.getGlobalVisibleRect(new android.graphics.Rect()));
        AppRun.tap(contracts);
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) worker.findViewById(R.id.rv_list_2)).getChildCount());
        assertEquals("" + java.time.Period.between(java.time.LocalDate.of(1985, 3, 12), java.time.LocalDate.now()).getYears(), ((ItemView) ReflectionHelpers.getField(worker, "ageItem")).getValue());
    }

    @Test
    public void managerMarkerShowsDailyWorkAndProfile() throws Exception {
        // 张工 punches in at the project office, finishes a task step, applies for a pouring order and writes his
        // log: his day, opened by his QR code, lists and counts them; 赵工's (found in the search, offline) does not
        com.selrelin.jiading.ui.activity.personmanage.PeopleRun.withAvatar(AppRun.MANAGER);
        com.selrelin.jiading.ui.activity.attendmanage.AttendanceActivityTest.punchButton(com.selrelin.jiading.ui.activity.attendmanage.AttendanceActivityTest.openAttendance(31.383, 121.265), 0).performClick();
        AppRun.waitUntil(() -> !AppRun.stored("attendanceRecord").isEmpty());
        AppRun.closeScreens();
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        com.selrelin.jiading.ui.activity.enter.main.MainJobsTest.finishStep(main);
        android.app.Activity orders = AppRun.openMenu(main, "request");
        AppRun.waitUntil(() -> PourRun.shows(orders, "1#墩身"));
        AppRun.tap(PourRun.find(PourRun.root(orders), R.id.btn_checkbox));
        AppRun.idle();
        PourRun.find(PourRun.root(orders), R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(orders, "1#墩身") == null);
        // and writes today's construction log (User tab): his page's log tab shows it, its photo row at the page's size
        AppRun.tab(main, 4).performClick();
        android.app.Activity user = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitUntil(() -> user.findViewById(R.id.ll_construcLog).isShown());
        AppRun.click(user, R.id.ll_construcLog);
        android.app.Activity log = AppRun.start(AppRun.nextStarted(user));
        androidx.recyclerview.widget.RecyclerView form = log.findViewById(R.id.list);
        AppRun.waitUntil(() -> {
            AppRun.layout(log);
            return form.getChildCount() > 0 && form.getChildAt(0).findViewById(R.id.btn_confirm).isShown();
        });
        ((android.widget.EditText) form.getChildAt(0).findViewById(R.id.et_record_things3)).setText("K1+000 路基填筑第二层");
        form.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(log::isFinishing);
        // a photo on the log (the form sends none, and a log without photos shows no thumbnail)
        AppRun.stored("constructLog").stream().filter(l -> "K1+000 路基填筑第二层".equals(l.get("content"))).forEach(l -> l.put("path", "log1.jpg"));
        ManagerDailyWorkActivity own = AppRun.start(com.selrelin.jiading.ui.activity.user.ScanAndViewJobsTest.scan(main, "2,10001"));   // his own day: his QR code
        TextView applied = own.findViewById(R.id.tv_pourse);
        AppRun.waitUntil(() -> "1".contentEquals(applied.getText()));
        assertEquals("0", ((TextView) own.findViewById(R.id.tv_current_plan)).getText().toString());
        AppRun.waitUntil(() -> PourRun.shows(own, "上班") && PourRun.shows(own, "嘉定项目部") && PourRun.shows(own, "3号墩"));
        assertEquals("任务统计（1）", ((TextView) own.findViewById(R.id.tv_task_count)).getText().toString());
        ((android.view.ViewGroup) own.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        android.view.View logTab = ((androidx.fragment.app.FragmentActivity) own).getSupportFragmentManager().getFragments().get(1).getView();
        AppRun.waitUntil(() -> "K1+000 路基填筑第二层".contentEquals(((TextView) logTab.findViewById(R.id.tv_content)).getText()));
        androidx.recyclerview.widget.RecyclerView photos = logTab.findViewById(R.id.recyclerView);
        AppRun.layout(own);
        assertEquals(com.selrelin.jiading.utils.common.ToolUtils.dpToPx(80), photos.getChildAt(0).findViewById(R.id.iv_photo).getHeight());   // 80 dp, scaled to the screen
        AppRun.sleep(1100);   // past the app's guard against a second start within a second
        ManagerDailyWorkActivity daily = openPerson(main, "赵工", "赵工(项目经理)");
        TextView name = daily.findViewById(R.id.tv_name);
        AppRun.waitUntil(() -> name.getText().toString().startsWith("赵工"));
        assertEquals("赵工 (10004)", name.getText().toString());
        AppRun.waitUntil(() -> "0".contentEquals(((TextView) daily.findViewById(R.id.tv_pourse)).getText()));
        assertEquals("部门：嘉定一号线项目部", ((TextView) daily.findViewById(R.id.tv_part)).getText().toString());
        assertEquals("0小时0分", ((TextView) daily.findViewById(R.id.tv_work_time)).getText().toString());   // no punch of his today
        AppRun.click(daily, R.id.img_more);
        UserDetailActivity detail = AppRun.start(AppRun.nextStarted(daily));
        android.view.View info = ReflectionHelpers.getField(detail, "userInfoLayout");
        AppRun.waitUntil(() -> ManageRun.showsText(info, "赵工"));
        assertEquals(true, ManageRun.showsText(info, "土木工程") || ManageRun.showsText(detail.getWindow().getDecorView(), "土木工程"));
        assertEquals(true, ManageRun.showsText(info, "" + java.time.Period.between(java.time.LocalDate.of(1987, 1, 1), java.time.LocalDate.now()).getYears()));   // his age, from his birth date
        android.view.ViewGroup more = ReflectionHelpers.getField(detail, "moreDetailAddLayout");   // 更多详情: his place of birth, not his native place
        android.view.View born = java.util.stream.IntStream.range(0, more.getChildCount()).mapToObj(more::getChildAt)
                .filter(r -> "出生地".contentEquals(((TextView) r.findViewById(R.id.tv_title)).getText())).findFirst().get();
        assertEquals("上海嘉定", ((TextView) born.findViewById(R.id.tv_des)).getText().toString());
    }
}
