package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNewAddLineInfoActivity;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNewlineAddStartEndActivity;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A new travel route: its start and end picked from the project's places, or the route taken along a network line and saved. */
public class RoadNewLineManageActivityTest extends AppCase {

    /** The place list that the start or end field opened: the row of this place is tapped, the route screen gets it back. */
    private static void pickPlace(RoadNewlineAddStartEndActivity route, String place) {
        Activity places = AppRun.start(AppRun.nextStarted(route));
        RecyclerView list = places.findViewById(R.id.recyclerView);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        RoadRun.rows(list).stream().filter(r -> AppRun.shows(r, place)).findFirst().get().performClick();
        Intent back = AppRun.nextStarted(places);   // the route screen, brought to the front with the place
        AppRun.newIntent(route, back);
        AppRun.sleep(600);
    }

    @Test
    public void startAndEndArePickedFromTheProjectsPlaces() {
        Activity routes = AppRun.openMenu("roadLineManage");
        AppRun.click(routes, R.id.top_bar_right);   // add a route
        Activity add = AppRun.start(AppRun.nextStarted(routes));
        AppRun.sleep(600);
        add.findViewById(R.id.item_start_pos).performClick();
        RoadNewlineAddStartEndActivity route = AppRun.start(AppRun.nextStarted(add));
        View start = route.findViewById(R.id.tv_address_pos);
        start.performClick();
        pickPlace(route, "一号拌合站");
        route.findViewById(R.id.tv_endaddress_pos).performClick();
        pickPlace(route, "K1+000 施工点");
        assertEquals("嘉定区胜辛北路1号", ((TextView) start).getText().toString());
        assertEquals("嘉定区叶城路K1+000", ((TextView) route.findViewById(R.id.tv_endaddress_pos)).getText().toString());
    }
    /** The route screen opened from a new route's form, once it has drawn the network's one line; returns it. */
    private static RoadNewlineAddStartEndActivity routeOverTheNetwork(RoadNewAddLineInfoActivity add) {
        add.findViewById(R.id.item_start_pos).performClick();
        RoadNewlineAddStartEndActivity route = AppRun.start(AppRun.nextStarted(add));
        List<RoadNetLineDetailBean> net = ReflectionHelpers.getField(route, "lineDetails");
        AppRun.waitUntil(() -> {
            RoadRun.shows(route, "");   // a layout pass: the map loads once laid out, then draws the network
            return net.size() == 1;
        });
        return route;
    }

    /** Taps the route map on the network's one line, near its end. */
    private static void tapTheLine(RoadNewlineAddStartEndActivity route) {
        List<RoadNetLineDetailBean> net = ReflectionHelpers.getField(route, "lineDetails");
        MapView map = route.findViewById(R.id.map_view);
        RoadNetPostBean a = net.get(0).getWayPoints().get(0), b = net.get(0).getWayPoints().get(1);
        Point at = map.getMap().getProjection().toScreenLocation(new LatLng(a.getLat() + (b.getLat() - a.getLat()) * 0.9, a.getLng() + (b.getLng() - a.getLng()) * 0.9));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppRun.idle();
    }

    @Test
    public void aTappedLineTappedAgainIsUnchecked() {
        RoadRun.netLine();
        AppRun.closeScreens();
        AppRun.sleep(1100);
        Activity routes = AppRun.openMenu("roadLineManage");
        AppRun.click(routes, R.id.top_bar_right);
        RoadNewAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(routes));
        AppRun.sleep(600);
        RoadNewlineAddStartEndActivity route = routeOverTheNetwork(add);
        tapTheLine(route);
        assertEquals("K1+000 施工点", ((TextView) route.findViewById(R.id.tv_endaddress_pos)).getText().toString());
        AppRun.clearToast();
        tapTheLine(route);   // taken back
        assertEquals("", AppRun.lastToast());
        assertEquals("", ((TextView) route.findViewById(R.id.tv_endaddress_pos)).getText().toString());
        assertEquals(0, ReflectionHelpers.<List<?>>getField(route, "checkedLines").size());
    }

    @Test
    public void routeOfOverAnHourIsSavedWithItsWholeTime() {
        RoadRun.netLine();
        AppRun.closeScreens();
        AppRun.sleep(1100);
        Activity routes = AppRun.openMenu("roadLineManage");
        AppRun.click(routes, R.id.top_bar_right);
        RoadNewAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(routes));
        AppRun.sleep(600);
        RoadNewlineAddStartEndActivity route = routeOverTheNetwork(add);
        tapTheLine(route);
        AppRun.sleep(600);
        AppRun.tapTitleRight(route);
        AppRun.newIntent(add, AppRun.nextStarted(route));
        ((EditText) add.findViewById(R.id.et_line_name)).setText("拌合站慢行线");
        ((EditText) add.findViewById(R.id.et_line_avar_speed)).setText("1");   // 1 km/h over the line's 1.6 km: 1.6 h
        double km = Double.parseDouble(((ItemView) add.findViewById(R.id.item_haul_distance)).getValue());
        AppRun.sleep(600);
        AppRun.tapTitleRight(add);
        AppRun.waitUntil(add::isFinishing);
        assertEquals((long) (km * 3600), ((Number) AppRun.stored("roadRoute").get(0).get("duration")).longValue());
    }

    // the route runs on the road network's line: tapped on the route map, taken with its points to the route's
    // form, saved with a name and speed, listed, and read back on its detail
    @Test
    public void routeOverANetworkLineIsSavedAndReadBack() {
        RoadRun.netLine();
        AppRun.closeScreens();
        AppRun.sleep(1100);
        Activity routes = AppRun.openMenu("roadLineManage");
        AppRun.click(routes, R.id.top_bar_right);
        RoadNewAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(routes));
        AppRun.sleep(600);
        add.findViewById(R.id.item_start_pos).performClick();
        RoadNewlineAddStartEndActivity route = AppRun.start(AppRun.nextStarted(add));
        List<RoadNetLineDetailBean> net = ReflectionHelpers.getField(route, "lineDetails");
        MapView map = route.findViewById(R.id.map_view);
        AppRun.waitUntil(() -> {
            RoadRun.shows(route, "");   // a layout pass: the map loads once laid out, then draws the network
            return net.size() == 1;
        });
        RoadNetPostBean a = net.get(0).getWayPoints().get(0), b = net.get(0).getWayPoints().get(1);
        Point at = map.getMap().getProjection().toScreenLocation(new LatLng(a.getLat() + (b.getLat() - a.getLat()) * 0.9, a.getLng() + (b.getLng() - a.getLng()) * 0.9));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppRun.idle();
        assertEquals("叶城路口", ((TextView) route.findViewById(R.id.tv_address_pos)).getText().toString());
        assertEquals("K1+000 施工点", ((TextView) route.findViewById(R.id.tv_endaddress_pos)).getText().toString());
        AppRun.sleep(600);
        AppRun.tapTitleRight(route);
        Intent back = AppRun.nextStarted(route);   // the route's form, brought back with the line
        AppRun.newIntent(add, back);
        ((EditText) add.findViewById(R.id.et_line_name)).setText("拌合站运料线");
        ((EditText) add.findViewById(R.id.et_line_avar_speed)).setText("40");
        AppRun.sleep(600);
        AppRun.tapTitleRight(add);
        AppRun.waitUntil(add::isFinishing);

        AppRun.backTo(routes);
        RecyclerView list = routes.findViewById(R.id.recyclerView);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppRun.sleep(1100);
        RoadRun.rows(list).get(0).performClick();
        RoadNewAddLineInfoActivity look = AppRun.start(AppRun.nextStarted(routes));
        AppRun.waitUntil(() -> "拌合站运料线".equals(((EditText) look.findViewById(R.id.et_line_name)).getText().toString()));
        assertEquals("叶城路口", ((ItemView) look.findViewById(R.id.item_start_pos)).getValue());
        assertEquals("K1+000 施工点", ((ItemView) look.findViewById(R.id.item_end_pos)).getValue());
        List<?> points = ReflectionHelpers.getField(look, "latLngs");
        assertEquals(2, points.size());
    }
}
