package com.selrelin.jiading.ui.activity.road;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.gps.LocationUtils;
import com.selrelin.jiading.utils.gps.ServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Road tests' helpers: what the stand-in stored for a family, and the texts a screen shows. */
public final class RoadRun {
    private RoadRun() {
    }

    /**
     * Weighing out as the plant's weigher does it (the manager, whose production line is bound): the in-work paving order's
     * add button, the truck picked on the vehicle screen, its loaded weight typed (in hundredths of a tonne) and
     * pushed. Returns the weighing screen once the pushed order is stored.
     */
    static RoadMixtureWeighActivity weighOut(String loadedHundredths) {
        AppRun.closeScreens();
        RoadMixtureWeighActivity weigh = (RoadMixtureWeighActivity) AppRun.openMenu("pass_scale_transport");
        AppRun.click(weigh, R.id.btn_add);
        AddMixtureTransportOrderActivity add = AppRun.start(AppRun.nextStarted(weigh));
        AppRun.click(add, R.id.item_car_info);
        android.content.Intent pick = AppRun.nextStarted(add);
        SelectMixtureDeviceActivity select = AppRun.start(pick);
        RecyclerView cars = select.findViewById(R.id.rv_devices);
        AppRun.waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getItemCount() > 0);
        rows(cars).get(0).performClick();
        AppRun.click(select, R.id.text_right);
        org.robolectric.Shadows.shadowOf(add).receiveResult(pick, org.robolectric.Shadows.shadowOf(select).getResultCode(),
                org.robolectric.Shadows.shadowOf(select).getResultIntent());
        AppRun.sleep(1100);   // the screen ignores a second start within 1 s (rapid-click guard)
        AppRun.click(add, R.id.btn_confirm);
        // the weighing screen is brought back to the front with the new order (clear-top)
        AppRun.newIntent(weigh, AppRun.nextStarted(add));
        View row = rows(weigh.findViewById(R.id.rv_list)).stream().filter(r -> r.findViewById(R.id.btn_push) != null).findFirst().get();   // the new order
        ((android.widget.EditText) row.findViewById(R.id.tv_total_weight)).setText(loadedHundredths);
        int before = AppRun.stored("roadTransportOrder").size();
        row.findViewById(R.id.btn_push).performClick();
        AppRun.waitUntil(() -> AppRun.stored("roadTransportOrder").size() > before);
        return weigh;
    }

    static PopupWindow popupShowing() {
        PopupWindow p = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The popup showing now, once it is another than this one. */
    private static PopupWindow nextPopup(PopupWindow before) {
        AppRun.waitUntil(() -> popupShowing() != null && popupShowing() != before);
        return popupShowing();
    }

    /**
     * The phone's GPS gives this position, as its user drives: once the data service's location helper asks the GPS
     * for its next fix (every 10 s), the fix is given to the platform's location manager.
     */
    public static void fix(double lat, double lng) {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        AppRun.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty();
        });
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setAccuracy(5);
        at.setSpeed(1);
        at.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(at);
        AppRun.idle();
    }

    /** Signed in, the phone's data service runs (as the app starts it), with location allowed and its GPS on. */
    public static DataServer dataService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ReflectionHelpers.setStaticField(LocationUtils.class, "locationUtils", null);   // its location helper made by this run's service
        DataServer service = Robolectric.buildService(DataServer.class).create().get();
        AppRun.waitUntil(() -> ReflectionHelpers.<Boolean>getField(service, "loginSucceeded"));
        AppRun.idle();
        return service;
    }

    /** The photo popup's shutter: the camera takes the picture that the start or stop is sent with. */
    private static void takePhoto(PopupWindow photo) {
        photo.getContentView().findViewById(R.id.tv_take_pic).performClick();
        AppRun.idle();
    }

    /**
     * Driving a task on the home map as the road driver does it (a fresh stand-in): binds and starts his paving machine on the home's vehicle
     * button, is guided to his assigned task, arrives (three fixes inside its engineering), starts work with a photo
     * and, once the order is open, stops it with another. Returns the stored task order.
     */
    static Map<String, Object> workOrder() {
        AppRun.server();
        return driverWorks();
    }

    /**
     * Driving a task up to the arrival (a stand-in as it is): the road driver binds and starts his machine, is guided to his task's
     * engineering and arrives there. Returns the start-of-work prompt that then shows.
     */
    static PopupWindow arrive() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);   // as the driver allowed it
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(true);   // the camera here takes an empty JPEG: decoded as a blank picture
        MainActivity home = (MainActivity) AppRun.signIn(AppRun.ROAD_DRIVER);
        DataServer service = dataService();

        // bind the paving machine on the home's vehicle button and start it
        AppRun.sleep(1100);
        AppRun.startVehicle(home, "TP-051");
        PopupWindow ready = shadowOf(app).getLatestPopupWindow();

        // with the machine in work, the home (opened again) guides the driver to the assigned task's engineering;
        // three fixes inside it are the arrival: the home binds the data service, whose location helper takes the phone's fixes
        ServiceManager.getInstance().unInit();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataServer.class), service.onBind(new Intent(app, DataServer.class)));
        home.finish();
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitUntil(() -> ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(map, "gpsTracker"), "transporting"));
        Object part = AppRun.stored("roadDriverTask").get(0).get("engineeringCode");
        Map<String, Object> poi = AppRun.stored("poi").stream().filter(p -> part.equals(p.get("engineeringCode"))).findFirst().get();   // the POI of the task's part
        for (int i = 0; i < 3; i++) fix(((Number) poi.get("centerLat")).doubleValue(), ((Number) poi.get("centerLng")).doubleValue());
        PopupWindow prompt = nextPopup(ready);
        if (!AppRun.shows(prompt.getContentView(), "沥青面层一段")) throw new AssertionError(texts(prompt.getContentView()));
        return prompt;
    }

    /** The home opened again after the app's process restarted: its settings read back as the app's start reads them. */
    static MainActivity restartHome() {
        AppRun.closeScreens();
        SystemConfig.taskOrderStep = 0;   // a new process starts from the stored settings
        SystemConfig.loadAll();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Driving a task as workOrder does it, on the stand-in as it is (e.g. after the order was applied for). */
    static Map<String, Object> driverWorks() {
        PopupWindow prompt = arrive();
        prompt.getContentView().findViewById(R.id.btn_confirm).performClick();
        takePhoto(nextPopup(prompt));
        List<Map<String, Object>> orders = AppRun.stored("roadDriverOrder");
        AppRun.waitUntil(() -> !orders.isEmpty());
        Map<String, Object> order = orders.get(0);

        // the order is open: the next prompt stops the work, with its own photo
        AppRun.waitUntil(() -> SystemConfig.taskOrderStep == 22 && popupShowing() != null
                && AppRun.shows(popupShowing().getContentView(), "停止工作"));
        PopupWindow stop = popupShowing();
        AppRun.sleep(1000);   // a second of work
        stop.getContentView().findViewById(R.id.btn_confirm).performClick();
        takePhoto(nextPopup(stop));
        AppRun.waitUntil(() -> "2".equals(String.valueOf(order.get("state")).replace(".0", "")));
        AppRun.closeScreens();
        return order;
    }

    /**
     * Adding a road-network line as the manager does it (a fresh stand-in), standing at the K1+000 site: on the road network's add screen, a
     * section named 拌合站至K1路段 from a cited known point (叶城路口, an asphalt plant) to his place on the map marked as
     * the end, at 40 km/h, saved. Returns the network screen.
     */
    static Activity netLine() {
        ReflectionHelpers.setStaticField(com.selrelin.jiading.widget.popup.RoadNetPointPopup.class, "instance", null);   // a new app process: the point popup forgets an earlier run's end mark
        Activity lines = AppRun.openMenu("roadNetworkManage");
        dataService();
        fix(31.3712, 121.2431);   // the manager stands at the K1+000 site
        AppRun.tapTitleRight(lines);
        com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNetAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(lines));
        ((EditText) add.findViewById(R.id.et_line_name)).setText("拌合站至K1路段");
        AppRun.sleep(600);
        AppRun.click(add, R.id.item_start_pos);   // the section's points, on the map
        Activity section = AppRun.start(AppRun.nextStarted(add));
        shows(section, "");   // laid out, the map loads at the manager's place
        AppRun.idle();
        AppRun.click(section, R.id.btn_comfir_pos);   // a point at the map's centre
        PopupWindow point = popupShowing();
        point.getContentView().findViewById(R.id.btn_use_know).performClick();   // cite a known point instead
        Activity known = AppRun.start(AppRun.nextStarted(section));
        AppRun.waitUntil(() -> listShows(known, R.id.recyclerView, "叶城路口"));
        rows(known.findViewById(R.id.recyclerView)).get(0).performClick();   // the start cites it
        AppRun.waitUntil(known::isFinishing);
        ((EditText) point.getContentView().findViewById(R.id.et_pos_name)).setText("叶城路口");
        point.getContentView().findViewById(R.id.item_line_type).performClick();
        AppRun.pick("沥青厂");
        point.getContentView().findViewById(R.id.btn_commit).performClick();
        AppRun.idle();
        // the end: a point at the map's centre, marked as the end
        AppRun.sleep(600);
        AppRun.click(section, R.id.btn_comfir_pos);
        PopupWindow end = popupShowing();
        ((EditText) end.getContentView().findViewById(R.id.et_pos_name)).setText("K1+000 施工点");
        end.getContentView().findViewById(R.id.radio_end).performClick();
        end.getContentView().findViewById(R.id.item_line_type).performClick();
        AppRun.pick("其他");
        end.getContentView().findViewById(R.id.btn_commit).performClick();
        AppRun.idle();
        AppRun.click(section, R.id.tv_submit);
        // the line screen is brought back with the section's two points, the cited start first
        Intent back = AppRun.nextStarted(section);
        AppRun.newIntent(add, back);
        ((EditText) add.findViewById(R.id.et_line_avar_speed)).setText("40");   // the way is two-way unless picked otherwise
        AppRun.sleep(600);
        AppRun.tapTitleRight(add);
        AppRun.waitUntil(() -> !AppRun.stored("roadNetLine").isEmpty() && AppRun.stored("roadNetPoint").size() == 3);
        return lines;
    }

    /** Whether some TextView under the screen's content shows this text. */
    static boolean shows(Activity activity, String text) {
        return AppRun.shows(AppRun.layout(activity), text);
    }

    /** Taps the screen's material search, searches this key in the popup it opens and taps the material of this name. */
    static void searchMaterial(Activity screen, String key, String name) {
        AppRun.click(screen, R.id.et_key);
        View search = popupShowing().getContentView();
        ((TextView) search.findViewById(R.id.et_key)).setText(key);
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView found = search.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> found.getVisibility() == View.VISIBLE);
        rows(found).stream().filter(r -> AppRun.shows(r, name)).findFirst().get().performClick();
        AppRun.idle();
    }

    /** The list's rows as its adapter binds them (the list needs no layout pass). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<View> rows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    /** The first list with this id on the screen that has rows (waits for its answer). */
    static RecyclerView filledList(Activity activity, int listId) {
        RecyclerView[] found = new RecyclerView[1];
        AppRun.waitUntil(() -> {
            shows(activity, "");   // a layout pass: a pager adds its pages when measured
            return (found[0] = filled(activity.getWindow().getDecorView(), listId)) != null;
        });
        return found[0];
    }

    private static RecyclerView filled(View view, int id) {
        if (view instanceof RecyclerView && view.getId() == id && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = filled(g.getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Whether some row of the list with this id (first one found on the screen) shows the text. */
    static boolean listShows(Activity activity, int listId, String text) {
        for (View row : rows(activity.findViewById(listId))) if (AppRun.shows(row, text)) return true;
        return false;
    }

    /** All texts under a view (for a failing test's message). */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }
}
