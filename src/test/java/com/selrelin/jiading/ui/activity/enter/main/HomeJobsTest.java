package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.os.Looper;
import android.widget.PopupWindow;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.model.map.ProPoint;
import com.selrelin.jiading.receiver.BeatControlReceiver;
import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.utils.gps.LocationUtils;
import com.selrelin.jiading.utils.gps.ReportGpsData;
import com.selrelin.jiading.widget.view.MapLayerView;
import com.selrelin.jiading.ui.fragment.driving.DriverListFragment;
import com.selrelin.jiading.ui.fragment.driving.MonitorStatusFragment;
import com.selrelin.jiading.ui.activity.device.CarDetailActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.TransportDetailActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.selrelin.jiading.ui.activity.manage.WorkerPersonalInfoActivity;
import com.selrelin.jiading.utils.home.HomeMonitorPanel;
import com.selrelin.jiading.widget.popup.SearchPopup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Jobs of the home tab: the online map, search, vehicle tracking, task switch. */
public class HomeJobsTest extends AppCase {

    @Before
    public void setUp() throws Exception {
        Thread.sleep(1100);
    }

    public static OnlineBean online(List<OnlineBean> list, int accountId) {
        for (OnlineBean bean : list) {
            if (bean.getAccountId() == accountId) return bean;
        }
        return null;
    }

    /** The phone of this account reports one position (the beat asks for a fix and posts it, action 1076); then the app is left. */
    public static void reportFrom(String phone, double lat, double lng) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);   // the phone's user allows the app's location
        AppRun.signIn(phone);
        // the phone: nothing reported yet, its location helper made by this run's service
        ReportGpsData.getInstance().release();
        ReflectionHelpers.setStaticField(LocationUtils.class, "locationUtils", null);
        org.robolectric.android.controller.ServiceController<DataServer> running = Robolectric.buildService(DataServer.class).create();
        DataServer service = running.get();
        AppRun.waitUntil(() -> ReflectionHelpers.<Boolean>getField(service, "loginSucceeded"));
        AppRun.idle();
        new BeatControlReceiver().onReceive(app, new Intent("beat_control"));
        Thread.sleep(300);   // the beat's worker asks the location manager for one fix
        AppRun.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        AppRun.waitUntil(() -> !ReportGpsData.getInstance().needReport());   // the report was taken
        AppRun.closeScreens();
        running.destroy();   // its service stops: no later beat reports for the next account
        Thread.sleep(1100);
    }

    /** Taps the mark of this account on the map; returns the card it opens. */
    public static PopupWindow tapMark(MainActivity main, OnlineBean mark) {
        MapLayerView layer = main.findViewById(R.id.pv_online);
        AppRun.waitUntil(() -> layer.getMatchNode() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Point at = layer.toScreenPoint(new ProPoint(mark.getLat(), mark.getLng()).getBdLatLng());
        View touch = main.findViewById(R.id.pv);
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppRun.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);   // a person's card shows once its details come
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // a vehicle driver's, the company manager's and a worker's phones report their positions; the manager's map draws them there, and a tap on each shows its card
    @Test
    public void reportedVehicleIsDrawnAndItsCardOpens() throws Exception {
        reportFrom(AppRun.COMPANY, 31.380, 121.268);
        reportFrom(AppRun.DRIVER, 31.385, 121.262);
        reportFrom("13900000001", 31.375, 121.258);   // 王五, a worker

        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        List<OnlineBean> marks = ReflectionHelpers.getField(main, "onlineList");
        AppRun.waitUntil(() -> online(marks, 10003) != null);
        OnlineBean car = online(marks, 10003);
        assertEquals(2, car.getMarkType());
        assertEquals(3001, car.getMechanicalId());
        PopupWindow card = tapMark(main, car);
        TextView plate = card.getContentView().findViewById(R.id.tv_car_number);
        AppRun.waitUntil(() -> "沪A-3001".equals(plate.getText().toString()));
        assertEquals("所属单位：嘉定机械租赁", ((TextView) card.getContentView().findViewById(R.id.tv_dept)).getText().toString());
        card.dismiss();
        // the company manager's mark: his card names his unit, phone and age
        AppRun.waitUntil(() -> online(marks, 10002) != null);
        View person = tapMark(main, online(marks, 10002)).getContentView();
        AppRun.waitUntil(() -> "李总".equals(((TextView) person.findViewById(R.id.tv_user_name)).getText().toString()));
        assertEquals("单位：嘉定建设集团 手机：13800000002 年龄：" + yearsSince(1974, 8, 16) + "岁", card(person));
        // the worker's mark: his card is his own record (his unit, phone and age)
        AppRun.waitUntil(() -> online(marks, 20001) != null);
        View worker = tapMark(main, online(marks, 20001)).getContentView();
        AppRun.waitUntil(() -> "王五".equals(((TextView) worker.findViewById(R.id.tv_user_name)).getText().toString()));
        assertEquals("单位：沪嘉专业分包公司 手机：13900000001 年龄：" + yearsSince(1985, 3, 12) + "岁", card(worker));
        // the project's drawing (its version is above the phone's: fetched at sign-in): its red line and its two parts' shapes, the finished 承台 in the finish colour
        MapLayerView plan = main.findViewById(R.id.pv);
        AppRun.waitUntil(() -> plan.getMatchNode().size() == 3);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (com.selrelin.jiading.utils.map.MapOverlay shape : plan.getMatchNode()) {
            if (shape instanceof com.selrelin.jiading.utils.map.PolylineOverlay2) colours.add(((com.selrelin.jiading.utils.map.PolylineOverlay2) shape).getStrokePaint().getColor() & 0xFFFFFF);
        }
        assertEquals(java.util.Set.of(0xFF099C, 0x0087FC), colours);
        // its labels show from zoom 16 on: two fingers zoom in
        pinch(main.findViewById(R.id.pv));
        String label = null;
        for (com.selrelin.jiading.utils.map.MapOverlay shown : plan.getMatchNode()) {
            if (shown instanceof com.selrelin.jiading.utils.map.TextOverlay) label = ((com.selrelin.jiading.utils.map.TextOverlay) shown).getText();
        }
        assertEquals("3号墩", label);
    }

    /** Two fingers on the view spread apart from its centre (each step doubles their distance), then lift. */
    private static void pinch(View view) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].y = at[1].y = view.getHeight() / 2f;
        for (int step = 0; step <= 4; step++) {
            at[0].x = view.getWidth() / 2f - (10 << step);
            at[1].x = view.getWidth() / 2f + (10 << step);
            if (step == 0) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 140, MotionEvent.ACTION_UP, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        AppRun.idle();
    }

    private static String card(View person) {
        return ((TextView) person.findViewById(R.id.tv_user_id)).getText() + " " + ((TextView) person.findViewById(R.id.tv_user_tel)).getText() + " " + ((TextView) person.findViewById(R.id.tv_user_part)).getText();
    }

    private static int yearsSince(int year, int month, int day) {
        return java.time.Period.between(java.time.LocalDate.of(year, month, day), java.time.LocalDate.now()).getYears();
    }

    /** Types the word into the home map's search, searches, and taps the result row that shows this text. */
    public static void searchAndTap(MainActivity main, String word, String row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the main screen builds its panel a moment after it opens
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "gpsTracker") != null);
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        ((View) ReflectionHelpers.getField(panel, "searchButton")).performClick();
        View content = ReflectionHelpers.<SearchPopup>getField(panel, "searchPopup").getPopup().getContentView();
        ((EditText) content.findViewById(R.id.et_key)).setText(word);
        content.findViewById(R.id.btn_search).performClick();
        RecyclerView list = content.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && row.equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no search result " + row + " among " + list.getChildCount());
    }

    // a part of a name finds the worker among the project's people; who is not online opens the worker's profile
    @Test
    public void searchForOfflineWorkerOpensTheProfile() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        searchAndTap(main, "钱", "钱七(电工)");
        Intent open = AppRun.nextStarted(main);
        assertEquals(WorkerPersonalInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(20002, open.getIntExtra("accountId", 0));
        assertEquals(1, open.getIntExtra("type", 0));
        WorkerPersonalInfoActivity profile = AppRun.start(open);
        AppRun.waitUntil(() -> "钱七".equals(((com.selrelin.jiading.widget.view.ItemView) profile.findViewById(R.id.item_3)).getValue()));
        // without a worker number the profile shows the account id; his certificate is listed
        assertEquals("20002", ((com.selrelin.jiading.widget.view.ItemView) ReflectionHelpers.getField(profile, "workerNumberItem")).getValue());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(profile, "certificates")).size());
    }

    /** The names on the search's result rows, as laid out on the screen. */
    private static String resultNames(View content) {
        RecyclerView list = content.findViewById(R.id.rv_list);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        StringBuilder names = new StringBuilder();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.append(name.getText()).append(' ');
        }
        return names.toString();
    }

    // the status filter (the title 建筑, 施工中 ticked, 确定) keeps only the parts in work: 3号墩, still to be arranged (1), leaves the results;
    // with 待安排 ticked too it is back
    @Test
    public void statusFilterKeepsOnlyThePartsInWork() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "gpsTracker") != null);
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        ((View) ReflectionHelpers.getField(panel, "searchButton")).performClick();
        SearchPopup search = ReflectionHelpers.getField(panel, "searchPopup");
        View content = search.getPopup().getContentView();
        ((EditText) content.findViewById(R.id.et_key)).setText("墩");
        content.findViewById(R.id.btn_search).performClick();
        AppRun.waitUntil(() -> resultNames(content).contains("3号墩"));
        View title = content.findViewById(R.id.item_select_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        filterBy(search, title, "施工中");
        List<?> results = ReflectionHelpers.getField(search, "searchResults");
        AppRun.waitUntil(results::isEmpty);   // no part of 墩 is in work: the answer's lists are empty
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_tip).getVisibility());
        assertTrue(!resultNames(content).contains("3号墩"));
        filterBy(search, title, "待安排");   // 待安排 ticked too: 3号墩 (1) is back
        AppRun.waitUntil(() -> resultNames(content).contains("3号墩"));
    }

    /** Opens the status filter from the results' title, ticks the state and confirms. */
    private static void filterBy(SearchPopup search, View title, String state) {
        title.performClick();
        PopupWindow filter = ReflectionHelpers.getField(ReflectionHelpers.getField(search, "filterPopup"), "popupWindow");
        View choose = filter.getContentView();
        RecyclerView states = choose.findViewById(R.id.rv_list);
        choose.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        choose.layout(0, 0, 1080, 1600);
        for (int i = 0; i < states.getChildCount(); i++) {
            if (state.equals(((TextView) states.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) states.getChildAt(i).findViewById(R.id.btn_check).performClick();
        }
        choose.findViewById(R.id.btn_confirm).performClick();
    }

    // the track list shows the vehicles the account may see; ticking one shows its live trace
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

    // a machine found by search that is not online opens its details with the work orders it drove, and an order its trace
    @Test
    public void searchedMachineShowsDetailsAndWorkOrders() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        searchAndTap(main, "挖机", "挖机(沪A-3002)");
        Intent open = AppRun.nextStarted(main);
        assertTrue(open.getBooleanExtra("isCar", false));
        CarDetailActivity car = AppRun.start(open);
        TextView orders = car.findViewById(R.id.tv_work_order_info);
        TextView code = car.findViewById(R.id.tv_car_code);
        AppRun.waitUntil(() -> "工单数统计（2）".equals(orders.getText().toString())
                && code.length() > 0);   // its base info too: a request of its own, answered in either order
        assertEquals("20.0t挖机", ((TextView) car.findViewById(R.id.tv_car_name)).getText().toString());
        assertEquals("沪A-3002", ((TextView) car.findViewById(R.id.tv_car_code)).getText().toString());

        // a work order opens its transport record: the plant-to-site events and its truck's (沪A-3002) trace on the map
        RecyclerView orderList = car.findViewById(R.id.rv_list);
        orderList.measure(0, 0);
        orderList.layout(0, 0, 1080, 1920);
        orderList.getChildAt(1).performClick();
        Intent order = AppRun.nextStarted(car);
        assertEquals("YS-0002", order.getStringExtra("oddNum"));
        TransportDetailActivity transport = AppRun.start(order);
        MapView map = transport.findViewById(R.id.map_view);
        TextView site = transport.findViewById(R.id.tv_history_to_address);
        AppRun.waitUntil(() -> map.getMap().getOverlays().size() == 3   // the line and its start and end markers
                && site.length() > 0);   // and its history, a request of its own beside the detail's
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

    // home shows the current task; another one picked in the switch screen opens its own submit form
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

        // its step's table must be filled before the step submits; the table's save marks it filled
        android.view.ViewGroup fields = submit.findViewById(R.id.layout_main);
        AppRun.waitUntil(() -> fields.getChildCount() > 0);
        com.selrelin.jiading.widget.view.ItemInputView table = null;
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof com.selrelin.jiading.widget.view.ItemInputView) table = (com.selrelin.jiading.widget.view.ItemInputView) fields.getChildAt(i);
        }
        assertEquals("请填写", table.getValue());
        AppRun.click(submit, R.id.btn_confirm);
        assertEquals("请完成填写：钢筋检查表", AppRun.lastToast());
        assertFalse(submit.isFinishing());
        table.performClick();
        SheetActivity sheet = AppRun.start(AppRun.nextStarted(submit));
        List<com.selrelin.jiading.utils.border.TableFormBuilder> items = ReflectionHelpers.getField(sheet, "items");
        AppRun.waitUntil(() -> items.size() == 1);
        AppRun.idle();
        List<com.selrelin.jiading.utils.border.FormItem2> rows = items.get(0).getRoot().getChildren();
        ((EditText) ((com.selrelin.jiading.utils.border.LayoutItem) rows.get(0)).getChildren().get(1).getView()).setText("150");
        ((com.selrelin.jiading.utils.border.LayoutItem) rows.get(1)).getChildren().get(1).getView().performClick();   // 合格
        ((com.selrelin.jiading.widget.view.TitleBarView) sheet.findViewById(R.id.title_view)).handleClick(100000f, 1f);   // save
        AppRun.waitUntil(() -> sheet.getString(R.string.saved_form_successfully).equals(AppRun.lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the table leaves a second after the toast
        AppRun.newIntent(submit, shadowOf(sheet).getNextStartedActivity());
        assertEquals("已填写", table.getValue());
        Thread.sleep(1100);
        AppRun.click(submit, R.id.btn_confirm);
        AppRun.waitUntil(submit::isFinishing);
    }

    // an empty keyword is refused before anything is sent
    @Test
    public void emptyKeywordIsRefused() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "gpsTracker") != null);
        HomeMonitorPanel panel = ReflectionHelpers.getField(main, "gpsTracker");
        ((View) ReflectionHelpers.getField(panel, "searchButton")).performClick();
        SearchPopup search = ReflectionHelpers.getField(panel, "searchPopup");
        ((View) ReflectionHelpers.getField(search, "searchButton")).performClick();
        assertEquals("请输入搜索关键字", AppRun.lastToast());
        assertTrue(((List<?>) ReflectionHelpers.getField(search, "searchResults")).isEmpty());
    }
}
