package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNetAddLineInfoActivity;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNetCoordinateDetailActivity;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;

/** Road-network lines: a line is saved with its points and drawn on the network, tapped there shows its data, detail, state and delete; one without a section name or a start point is refused. */
public class RoadNetManageListActivityTest extends AppCase {

    @Test
    public void lineWithoutNameOrStartPointIsRefused() {
        Activity lines = AppRun.openMenu("roadNetworkManage");
        AppRun.tapTitleRight(lines);
        RoadNetAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(lines));
        AppRun.tapTitleRight(add);
        assertEquals(add.getString(R.string.please_fill_in_the_section_name), AppRun.lastToast());
        AppRun.clearToast();
        ((EditText) add.findViewById(R.id.et_line_name)).setText("拌合站至K1路段");
        AppRun.tapTitleRight(add);
        assertEquals(add.getString(R.string.please_add_the_starting_point), AppRun.lastToast());
        assertTrue(AppRun.stored("roadNetLine").isEmpty());
    }

    @Test
    public void lineWithACitedStartAndAnEndIsSavedWithItsPoints() {
        Activity lines = RoadRun.netLine();
        // the line is saved, with its points (the cited start, the end)
        assertEquals(2, AppRun.stored("roadNetPoint").stream().filter(p -> p.get("type") != null).count());
        assertEquals("拌合站至K1路段", AppRun.stored("roadNetLine").get(0).get("lineName"));
        // back on the network screen, the line is drawn from its start to its end
        AppRun.backTo(lines);
        java.util.List<com.selrelin.jiading.model.road.RoadNetLineDetailBean> drawn = org.robolectric.util.ReflectionHelpers.getField(lines, "lineList");
        AppRun.waitUntil(() -> drawn.size() == 1);
        assertEquals(2, drawn.get(0).getWayPoints().size());
        assertEquals("RP-1", drawn.get(0).getEntrance().getRefCode());   // the cited start
        assertEquals("叶城路口", drawn.get(0).getEntrance().getAddress());
        assertEquals("K1+000 施工点", drawn.get(0).getExit().getAddress());
        int metres = Integer.parseInt(drawn.get(0).getDistance());   // from the crossing to the site, about 1.6 km
        assertTrue(metres > 1000 && metres < 2000);
        assertEquals(android.view.View.VISIBLE, lines.findViewById(R.id.map_view).getVisibility());

        // tapped on the map, the line's popup shows its data; its detail shows the line's form filled
        View popup = tapLine(lines, drawn.get(0), null);
        assertTrue(AppRun.shows(popup, "叶城路口到K1+000 施工点(拌合站至K1路段)"));
        assertTrue(AppRun.shows(popup, "路段状态:启用"));
        popup.findViewById(R.id.iv_look_detail).performClick();
        RoadNetAddLineInfoActivity detail = AppRun.start(AppRun.nextStarted(lines));
        AppRun.waitUntil(() -> {
            RoadRun.shows(detail, "");   // laid out: the map loads, then the line's detail is asked for
            return "叶城路口".equals(((ItemView) detail.findViewById(R.id.item_start_pos)).getValue());
        });
        assertEquals("拌合站至K1路段", ((EditText) detail.findViewById(R.id.et_line_name)).getText().toString());
        assertEquals("K1+000 施工点", ((ItemView) detail.findViewById(R.id.item_end_pos)).getValue());
        Object code = AppRun.stored("roadNetLine").get(0).get("lineCode");   // 线路编号: the code the saved line got
        assertFalse(code == null || code.toString().isEmpty());
        assertEquals(code.toString(), ((ItemView) detail.findViewById(R.id.item_line_num)).getValue());
        // on the phone's window the detail is dragged up to its 坐标详情 row, the map shown with it; the row's tap shows the line's stored points
        detail.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        AppRun.drag(detail.findViewById(android.R.id.content), 0, -600);
        assertTrue(AppRun.inWindow(detail.findViewById(R.id.ll_map_review)));
        assertTrue(detail.findViewById(R.id.map_view).getHeight() > 0 && detail.findViewById(R.id.map_view).getGlobalVisibleRect(new android.graphics.Rect()));
        AppRun.tap(detail.findViewById(R.id.ll_map_review));
        RoadNetCoordinateDetailActivity coords = AppRun.start(AppRun.nextStarted(detail));
        android.view.ViewGroup rows = coords.findViewById(R.id.linearlayout);
        AppRun.waitUntil(() -> rows.getChildCount() > 0);
        Object lineId = AppRun.stored("roadNetLine").get(0).get("lineId");
        java.util.List<java.util.Map<String, Object>> points = AppRun.stored("roadNetPoint").stream().filter(p -> String.valueOf(lineId).equals(String.valueOf(p.get("lineId")))).collect(java.util.stream.Collectors.toList());
        assertEquals(points.size(), rows.getChildCount());   // a row per stored point, start to end
        for (int i = 0; i < points.size(); i++) assertTrue(AppRun.shows(rows.getChildAt(i), (String) points.get(i).get("address")));
        assertEquals(((Number) points.get(1).get("distance")).doubleValue() + "m", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.tv_distance)).getText().toString());
        String length = ((android.widget.TextView) coords.findViewById(R.id.tv_total_distance)).getText().toString();   // 路段长度 in km from the stored metres
        assertEquals(((Number) AppRun.stored("roadNetLine").get(0).get("distance")).doubleValue() / 1000, Double.parseDouble(length.replaceAll("[^0-9.]", "")), 0.005);
        coords.finish();
        detail.finish();
        // stopped, the line shows so when tapped again; then deleted
        popup.findViewById(R.id.iv_road_state).performClick();
        AppRun.waitUntil(() -> Boolean.TRUE.equals(AppRun.stored("roadNetLine").get(0).get("state")));
        AppRun.waitUntil(() -> drawn.size() == 1 && drawn.get(0).isState());
        View again = tapLine(lines, drawn.get(0), popup);
        assertTrue(AppRun.shows(again, "路段状态:停用"));
        again.findViewById(R.id.iv_delete_road).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> AppRun.stored("roadNetLine").isEmpty());
    }

    @Test
    public void endPointAfterACitedStartShowsItsDistanceFromTheStart() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.selrelin.jiading.widget.popup.RoadNetPointPopup.class, "instance", null);   // a new app process
        Activity lines = AppRun.openMenu("roadNetworkManage");
        RoadRun.dataService();
        RoadRun.fix(31.3712, 121.2431);   // the manager stands at the K1+000 site
        AppRun.tapTitleRight(lines);
        RoadNetAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(lines));
        AppRun.click(add, R.id.item_start_pos);
        Activity section = AppRun.start(AppRun.nextStarted(add));
        RoadRun.shows(section, "");   // laid out, the map loads at the manager's place
        AppRun.idle();
        AppRun.click(section, R.id.btn_comfir_pos);
        android.widget.PopupWindow start = RoadRun.popupShowing();
        start.getContentView().findViewById(R.id.btn_use_know).performClick();   // the start cites the known crossing
        Activity known = AppRun.start(AppRun.nextStarted(section));
        AppRun.waitUntil(() -> RoadRun.listShows(known, R.id.recyclerView, "叶城路口"));
        RoadRun.rows(known.findViewById(R.id.recyclerView)).get(0).performClick();
        AppRun.waitUntil(known::isFinishing);
        start.getContentView().findViewById(R.id.btn_commit).performClick();
        AppRun.idle();
        // the next point, at the map's centre where the manager stands: its leg and total run from the crossing, about 1.6 km
        AppRun.sleep(600);
        AppRun.click(section, R.id.btn_comfir_pos);
        View end = RoadRun.popupShowing().getContentView();
        double leg = Double.parseDouble(((ItemView) end.findViewById(R.id.item_distance)).getValue());
        double total = Double.parseDouble(((ItemView) end.findViewById(R.id.item_total_distance)).getValue());
        assertTrue("leg " + leg, leg > 1000 && leg < 2000);
        assertEquals(leg, total, 0);
    }

    @Test
    public void oneWayLineSavedFromItsEditScreenStaysOneWay() {
        Activity lines = RoadRun.netLine();
        AppRun.stored("roadNetLine").get(0).put("isOneDirection", true);   // the line was saved one-way
        AppRun.backTo(lines);
        java.util.List<RoadNetLineDetailBean> drawn = org.robolectric.util.ReflectionHelpers.getField(lines, "lineList");
        AppRun.waitUntil(() -> drawn.size() == 1);
        tapLine(lines, drawn.get(0), null).findViewById(R.id.iv_edit_road).performClick();
        RoadNetAddLineInfoActivity edit = AppRun.start(AppRun.nextStarted(lines));
        AppRun.waitUntil(() -> {
            RoadRun.shows(edit, "");   // laid out: the map loads, then the line's detail is asked for
            return "叶城路口".equals(((ItemView) edit.findViewById(R.id.item_start_pos)).getValue());
        });
        assertEquals(edit.getString(R.string.one_way_traffic), ((ItemView) edit.findViewById(R.id.item_driver_road)).getValue());
        AppRun.sleep(600);
        AppRun.tapTitleRight(edit);   // saved as it is
        AppRun.waitUntil(edit::isFinishing);
        assertEquals(true, AppRun.stored("roadNetLine").get(0).get("isOneDirection"));
    }

    @Test
    public void savedLineTakenIntoEditingKeepsItsPointsOnce() {
        Activity lines = RoadRun.netLine();
        AppRun.backTo(lines);
        java.util.List<RoadNetLineDetailBean> drawn = org.robolectric.util.ReflectionHelpers.getField(lines, "lineList");
        AppRun.waitUntil(() -> drawn.size() == 1);
        tapLine(lines, drawn.get(0), null).findViewById(R.id.iv_edit_road).performClick();
        RoadNetAddLineInfoActivity edit = AppRun.start(AppRun.nextStarted(lines));
        AppRun.waitUntil(() -> {
            RoadRun.shows(edit, "");
            return "叶城路口".equals(((ItemView) edit.findViewById(R.id.item_start_pos)).getValue());
        });
        AppRun.click(edit, R.id.tv_edit_line);   // its points, on the map
        Activity section = AppRun.start(AppRun.nextStarted(edit));
        java.util.List<?> points = org.robolectric.util.ReflectionHelpers.getField(section, "pointList");
        AppRun.waitUntil(() -> {
            RoadRun.shows(section, "");   // laid out, the map loads the lines and the section's saved points
            return points.size() == 2;
        });
        AppRun.click(section, R.id.ll_go_edit);   // into editing
        assertEquals(2, points.size());
        assertEquals(2, org.robolectric.util.ReflectionHelpers.<java.util.List<?>>getField(section, "pathPoints").size());
    }

    /** Taps the line on the network's map, near its end; the content of the popup that opens (another than before). */
    private static View tapLine(Activity lines, RoadNetLineDetailBean line, View before) {
        RoadRun.shows(lines, "");   // laid out: the map has its size
        MapView map = lines.findViewById(R.id.map_view);
        RoadNetPostBean a = line.getWayPoints().get(0), b = line.getWayPoints().get(1);
        Point at = map.getMap().getProjection().toScreenLocation(new LatLng(a.getLat() + (b.getLat() - a.getLat()) * 0.9, a.getLng() + (b.getLng() - a.getLng()) * 0.9));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppRun.waitUntil(() -> RoadRun.popupShowing() != null && RoadRun.popupShowing().getContentView() != before);
        return RoadRun.popupShowing().getContentView();
    }
}
