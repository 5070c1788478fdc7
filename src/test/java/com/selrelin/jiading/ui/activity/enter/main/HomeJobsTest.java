package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.ui.fragment.driving.DriverListFragment;
import com.selrelin.jiading.ui.fragment.driving.MonitorStatusFragment;
import com.selrelin.jiading.ui.activity.device.CarDetailActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.TransportDetailActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.selrelin.jiading.ui.activity.manage.WorkerPersonalInfoActivity;
import com.selrelin.jiading.utils.home.HomeMonitorPanel;
import com.selrelin.jiading.ui.adapter.list.SearchResultAdapter;
import com.selrelin.jiading.widget.popup.SearchPopup;
import com.selrelin.jiading.widget.popup.OnlineUserInfoPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Jobs of the home tab: the online map (J17), search (J18), vehicle tracking (J19), task switch (J24). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
    }

    private static OnlineBean online(List<OnlineBean> list, int accountId) {
        for (OnlineBean bean : list) {
            if (bean.getAccountId() == accountId) return bean;
        }
        return null;
    }

    // J17: the home map polls the project's online marks; a person's card shows the detail the server gives
    @Test
    public void homeMapShowsOnlinePeopleAndTheirCard() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        List<OnlineBean> marks = ReflectionHelpers.getField(main, "onlineList");
        AppRun.waitUntil(() -> marks.size() == 3);
        OnlineBean worker = online(marks, 20001);
        assertEquals(1, worker.getMarkType());
        assertEquals(3001, online(marks, 30001).getMechanicalId());

        OnlineUserInfoPopup card = new OnlineUserInfoPopup(main, worker);
        card.show();
        TextView name = ReflectionHelpers.getField(card, "nameText");
        AppRun.waitUntil(() -> "王五".equals(name.getText().toString()));
        assertEquals("年龄：41岁", ((TextView) ReflectionHelpers.getField(card, "partText")).getText().toString());
        assertEquals("手机：13900000001", ((TextView) ReflectionHelpers.getField(card, "telText")).getText().toString());
    }

    /** Searches the home map's panel for the word and taps the one result. */
    private static void searchAndOpenTheOneFound(MainActivity main, String word) {
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "gpsTracker") != null);
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        ((View) ReflectionHelpers.getField(panel, "searchButton")).performClick();
        SearchPopup search = ReflectionHelpers.getField(panel, "searchPopup");
        ((EditText) ReflectionHelpers.getField(search, "searchEdit")).setText(word);
        ((View) ReflectionHelpers.getField(search, "searchButton")).performClick();
        List<?> results = ReflectionHelpers.getField(search, "searchResults");
        AppRun.waitUntil(() -> results.size() == 1);
        RecyclerView list = ReflectionHelpers.getField(search, "resultList");
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
    }

    // J18: a search for a person who is not online opens the worker's profile page
    @Test
    public void searchForOfflineWorkerOpensTheProfile() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        searchAndOpenTheOneFound(main, "钱七");
        Intent profile = AppRun.nextStarted(main);
        assertEquals(WorkerPersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(20002, profile.getIntExtra("accountId", 0));
        assertEquals(1, profile.getIntExtra("type", 0));
    }

    // J19: the track list shows the vehicles the account may see; ticking one shows its live trace
    @Test
    public void trackingAVehicleShowsItsTrace() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "gpsTracker") != null);
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        ((View) ReflectionHelpers.getField(panel, "trackButton")).performClick();
        AppRun.idle();
        DriverListFragment tracks = ReflectionHelpers.getField(panel, "trackFragment");
        List<?> machines = ReflectionHelpers.getField(tracks, "machines");
        AppRun.waitUntil(() -> machines.size() == 2);
        RecyclerView list = tracks.getView().findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View check = list.getChildAt(0).findViewById(R.id.btn_check);
        // the check button toggles on a short touch, as a tap gives
        check.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        check.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.idle();
        assertEquals(3001, (int) ReflectionHelpers.getField(panel, "carId"));
        MonitorStatusFragment status = ReflectionHelpers.getField(panel, "carChangeFragment");
        TextView title = status.getView().findViewById(R.id.tv_title);
        AppRun.waitUntil(() -> "沪A-3001 前往 3号墩".equals(title.getText().toString()));
        assertEquals("运输中", ((TextView) status.getView().findViewById(R.id.tv_status)).getText().toString());
        assertTrue(((TextView) status.getView().findViewById(R.id.tv_car_number)).getText().toString().contains("12"));
    }

    // J20: a machine found by search that is not online opens its details with the work orders it drove, and an order its trace
    @Test
    public void searchedMachineShowsDetailsAndWorkOrders() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        searchAndOpenTheOneFound(main, "挖机");
        Intent open = AppRun.nextStarted(main);
        assertTrue(open.getBooleanExtra("isCar", false));
        CarDetailActivity car = AppRun.start(open);
        TextView orders = car.findViewById(R.id.tv_work_order_info);
        AppRun.waitUntil(() -> "工单数统计（2）".equals(orders.getText().toString()));
        assertEquals("20.0t挖机", ((TextView) car.findViewById(R.id.tv_car_name)).getText().toString());
        assertEquals("沪A-3002", ((TextView) car.findViewById(R.id.tv_car_code)).getText().toString());

        // a work order opens its transport record: the plant-to-site events and the truck's trace on the map
        RecyclerView orderList = car.findViewById(R.id.rv_list);
        orderList.measure(0, 0);
        orderList.layout(0, 0, 1080, 1920);
        orderList.getChildAt(1).performClick();
        Intent order = AppRun.nextStarted(car);
        assertEquals("YS-0002", order.getStringExtra("oddNum"));
        TransportDetailActivity transport = AppRun.start(order);
        MapView map = transport.findViewById(R.id.map_view);
        AppRun.waitUntil(() -> map.getMap().getOverlays().size() == 3);   // the line and its start and end markers
        Polyline line = null;
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (overlay instanceof Polyline) line = (Polyline) overlay;
        }
        assertEquals(3, line.getPoints().size());
        assertEquals("一号拌合站", ((TextView) transport.findViewById(R.id.tv_leave_from_address)).getText().toString());
        assertEquals("(30分钟)", ((TextView) transport.findViewById(R.id.tv_reach_use_time)).getText().toString());
        assertEquals(View.GONE, transport.findViewById(R.id.layout_pouring).getVisibility());   // not poured yet
        assertEquals("施工部位:4号墩承台", ((TextView) transport.findViewById(R.id.tv_history_to_address)).getText().toString());
    }

    // J24: home shows the current task; another one picked in the switch screen opens its own submit form
    @Test
    public void switchedTaskOpensItsSubmitForm() throws Exception {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "gpsTracker") != null);
        TextView current = main.findViewById(R.id.lb_cur_task_name);
        AppRun.waitUntil(() -> "浇筑(3号墩)".equals(current.getText().toString()));
        Thread.sleep(600);
        AppRun.click(main, R.id.btn_switch_task);
        SwitchTaskActivity switcher = AppRun.start(AppRun.nextStarted(main));
        RecyclerView list = switcher.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.btn_checked).performClick();
        switcher.finish();
        Thread.sleep(600);
        AppRun.click(main, R.id.lb_cur_task_name);
        Intent form = AppRun.nextStarted(main);
        assertEquals(TaskSubmitActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(7002, form.getIntExtra("taskId", 0));
        assertEquals("钢筋绑扎", form.getStringExtra("stepName"));
        TaskSubmitActivity submit = AppRun.start(form);
        assertEquals("钢筋绑扎", ((com.selrelin.jiading.widget.view.TitleSwitchBarView) submit.findViewById(R.id.title_view)).getSelectTitle());
    }

    // J18: an engineering part with sub-parts opens the structure screen one level down
    @Test
    public void searchedEngineeringOpensItsParts() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "gpsTracker") != null);
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        ((View) ReflectionHelpers.getField(panel, "searchButton")).performClick();
        SearchPopup search = ReflectionHelpers.getField(panel, "searchPopup");
        ((EditText) ReflectionHelpers.getField(search, "searchEdit")).setText("3号墩");
        ((View) ReflectionHelpers.getField(search, "searchButton")).performClick();
        List<?> results = ReflectionHelpers.getField(search, "searchResults");
        // the "建筑" header and the part
        AppRun.waitUntil(() -> results.size() == 2);
        // each search row fills the list's height (widgets' row layouts): the row's click hands its position on
        SearchResultAdapter adapter = ReflectionHelpers.getField(search, "resultAdapter");
        ReflectionHelpers.<SearchResultAdapter.SearchResultClickListener>getField(adapter, "listener").onResultItemClick(1);
        Intent pile = AppRun.nextStarted(main);
        assertEquals(PileActivity.class.getName(), pile.getComponent().getClassName());
        assertEquals("001-003-000", pile.getStringExtra("parentEngineeringCode"));
        assertEquals("001-003-001", pile.getStringExtra("engineeringCode"));
        assertEquals("3号墩", pile.getStringExtra("engineeringName"));
    }

    // J18: an empty keyword is refused before anything is sent
    @Test
    public void emptyKeywordIsRefused() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "gpsTracker") != null);
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        ((View) ReflectionHelpers.getField(panel, "searchButton")).performClick();
        SearchPopup search = ReflectionHelpers.getField(panel, "searchPopup");
        ((View) ReflectionHelpers.getField(search, "searchButton")).performClick();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals("请输入搜索关键字", ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString());
        assertTrue(((List<?>) ReflectionHelpers.getField(search, "searchResults")).isEmpty());
    }
}
