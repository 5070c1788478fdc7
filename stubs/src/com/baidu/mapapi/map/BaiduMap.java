// Stand-in for Baidu map SDK's BaiduMap: the map's model. It keeps the overlays, the map status (centre,
// zoom, bounds), zoom limits, UI settings and listeners, so the app can read them back; MapView
// (stand-in) draws the overlays and turns taps into the click callbacks.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    static final float MAX_ZOOM = 21f;
    static final float MIN_ZOOM = 4f;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f, 0, 0, null);
    private float maxZoom = MAX_ZOOM, minZoom = MIN_ZOOM;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMarkerClickListener markerClickListener;
    private boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    /** The overlays on the map now, lowest zIndex first. */
    public final List<Overlay> getOverlays() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return sorted;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    public final void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        redraw();
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) return;
        MapStatus next = update.change.apply(status, viewWidth(), viewHeight());
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        LatLng target = next.target != null ? next.target : status.target;
        status = new MapStatus(target, zoom, next.rotate, next.overlook, null);
        status = new MapStatus(target, zoom, next.rotate, next.overlook, visibleBounds());
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
        redraw();
    }

    private com.baidu.mapapi.model.LatLngBounds visibleBounds() {
        if (viewWidth() <= 0 || viewHeight() <= 0) return null;
        return new com.baidu.mapapi.model.LatLngBounds.Builder()
                .include(projection.fromScreenLocation(new Point(0, 0)))
                .include(projection.fromScreenLocation(new Point(viewWidth(), viewHeight())))
                .build();
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) return;
        maxZoom = Math.min(MAX_ZOOM, max);
        minZoom = Math.max(3f, min);
    }

    public final void setMapType(int type) {
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Projection getProjection() {
        return projection;
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            view.post(callback::onMapLoaded);
        }
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    void redraw() {
        view.redraw();
    }

    /** The map view was laid out for the first time: the map is ready. */
    void onLoaded() {
        if (loaded) return;
        loaded = true;
        if (status.bound == null) {
            status = new MapStatus(status.target, status.zoom, status.rotate, status.overlook, visibleBounds());
        }
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    /** A tap at view pixel (x, y): the topmost marker or line under it, and none beneath it. */
    void onTap(float x, float y) {
        List<Overlay> sorted = getOverlays();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay o = sorted.get(i);
            if (!o.visible) continue;
            if (o instanceof Marker && markerClickListener != null) {
                Point p = projection.toScreenLocation(((Marker) o).position);
                if (p != null && Math.hypot(p.x - x, p.y - y) <= 48) {
                    markerClickListener.onMarkerClick((Marker) o);
                    return;
                }
            } else if (o instanceof Polyline && polylineClickListener != null) {
                if (nearLine(((Polyline) o).points, x, y, Math.max(24, ((Polyline) o).width))) {
                    polylineClickListener.onPolylineClick((Polyline) o);
                    return;
                }
            }
        }
    }

    private boolean nearLine(List<LatLng> points, float x, float y, float tolerance) {
        for (int i = 0; i + 1 < points.size(); i++) {
            Point a = projection.toScreenLocation(points.get(i));
            Point b = projection.toScreenLocation(points.get(i + 1));
            double dx = b.x - a.x, dy = b.y - a.y, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len));
            if (Math.hypot(a.x + t * dx - x, a.y + t * dy - y) <= tolerance) return true;
        }
        return false;
    }
}
