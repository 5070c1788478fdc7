/*
 * Models a circle on the custom map layer, with a center in latitude and longitude, a radius in
 * meters, and fill and optional stroke paints. The constructor computes a latitude and longitude
 * bounding box and a size level from the circle's span. Each update converts the center and radius
 * into layer pixels, using the MapLayerView's current extent and scale. It hides the circle when
 * the on-screen radius is under 5 pixels. Callers read the results through getScreenPoint and
 * getScreenRadius.
 */
package com.selrelin.jiading.utils.map;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.MapLayerView;

/**
 * 圆形覆盖物
 */
public class CircleOverlay extends MapOverlay {
    private MapLayerView layerView;
    private LatLng center;
    private float radius = 0;
    private Paint paint;
    private Paint strokePaint;
    private boolean selected = false;
    /**
     * Computed once in the constructor from the center and radius.
     */
    private Bounds<Double> bounds;

    /**
     * 以地图比例尺返回的屏幕位置
     */
    private Point screenPoint;
    private float screenRadius; //屏幕半径

    public CircleOverlay(MapLayerView layerView, LatLng center, float radius, Paint paint) {
        this(layerView, center, radius, paint, null);
    }

    public CircleOverlay(MapLayerView layerView, LatLng center, float radius, Paint paint, Paint strokePaint) {
        this.layerView = layerView;
        setType(MapOverlay.TYPE_LINE);
        this.center = center;
        this.radius = radius;
        this.paint = paint;
        this.strokePaint = strokePaint;

        // A default that computeBounds replaces on the next line.
        this.setSize(16);
        this.bounds = computeBounds(center, radius);
    }


    @Override
    public void update() {
        // Visibility is reset on every update, so a circle hidden at one scale shows again once it
        // is large enough.
        setVisible(true);

        //若相对于屏幕像素距离小于5像素时则不显示
        double screenR = radius * MapViewController.METER_PER_DEGREE * 3600 / layerView.getScaleXValue();
        // Meters times METER_PER_DEGREE gives degrees, times 3600 gives seconds, and dividing by
        // the layer's X scale gives pixels. The screen point and radius keep their previous values
        // on this early return.
        if (screenR < 5) {
            setVisible(false);
            return;
        }

        screenPoint = toScreenPoint(center);
        screenRadius = toPixelRadius(radius);
    }

    public void setDashed(boolean dashed) { // 设置虚线
        if (dashed) {
            DashPathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
            paint.setPathEffect(effect);
        } else {
            // Turning dashes off installs a plain PathEffect in place of the dash pattern.
            paint.setPathEffect(new PathEffect());
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
    }

    public Point getScreenPoint() {
        return screenPoint;
    }

    public float getScreenRadius() {
        return screenRadius;
    }

    public Point toScreenPoint(LatLng pos) {
        // Returns null when the circle's box lies outside the layer's extent, so getScreenPoint
        // can be null after update.
        if (isInView()) {
            Point point = new Point();
            // x grows east from the minimum longitude and y grows south from the maximum latitude,
            // matching screen axes; x is rounded while y is truncated.
            point.x = (int) Math.round((pos.longitude - layerView.getMinLng()) * 3600 / layerView.getScaleXValue());
            point.y = (int) ((layerView.getMaxLat() - pos.latitude) * 3600 / layerView.getScaleYValue());
            return point;
        } else {
            return null;
        }
    }

    /**
     * 获取相对于地图比例尺的像素半径
     *
     * @param r 经纬度中的距离，以米为单位
     * @return 屏幕Radius
     */
    public float toPixelRadius(float r) {
        double dr = r * MapViewController.METER_PER_DEGREE * 3600 / layerView.getScaleXValue();
        // Clamped to at least 1 pixel, so a tiny circle still draws as a dot.
        double result = dr >= 1 ? dr : 1;
        return (float) result;
    }

    private boolean isInView() {
        // The same degree offset is used for latitude and longitude, giving a square box; a box
        // that only touches an edge counts as outside.
        float tr = radius * MapViewController.METER_PER_DEGREE;
        if (center.latitude + tr <= layerView.getMinLat()) return false;
        if (center.latitude - tr >= layerView.getMaxLat()) return false;

        if (center.longitude + tr <= layerView.getMinLng()) return false;
        if (center.longitude - tr >= layerView.getMaxLng()) return false;
        return true;
    }

    public Bounds<Double> getBounds() {
        return bounds;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    private Bounds<Double> computeBounds(LatLng latLng, double radius) {
        // Here xMin and xMax are latitudes and yMin and yMax are longitudes, and Bounds receives
        // them in that order.
        double distance = radius * MapViewController.METER_PER_DEGREE;
        double xMin = latLng.latitude - distance;
        double xMax = latLng.latitude + distance;
        double yMin = latLng.longitude - distance;
        double yMax = latLng.longitude + distance;

        double dis = ToolUtils.getGeoDistance(new LatLng(xMin, yMin), new LatLng(xMax, yMax));
        // A larger distance across the box gives a smaller size. Example: dis 1500 fails the first
        // three tests (0.06, 0.075, 0.15), then 1500/5000 = 0.3 gives size 12.
        if ((dis / 25000) > 0.2)
            setSize(9);
        else if ((dis / 20000) > 0.2)
            setSize(10);
        else if ((dis / 10000) > 0.2)
            setSize(11);
        else if ((dis / 5000) > 0.2)
            setSize(12);
        else if ((dis / 2000) > 0.2)
            setSize(13);
        else if ((dis / 1000) > 0.2)
            setSize(14);
        else if ((dis / 500) > 0.2)
            setSize(15);
        else if ((dis / 200) > 0.2)
            setSize(16);
        else setSize(16);
        return new Bounds<Double>(xMin, yMin, xMax, yMax);
    }

    /** Radius on screen in pixels. */
    public float getRadius() {
        return getScreenRadius();
    }

    public Paint getFillPaint() {
        return getPaint();
    }

    public void setFillPaint(Paint fillPaint) {
        this.paint = fillPaint;
    }
}
