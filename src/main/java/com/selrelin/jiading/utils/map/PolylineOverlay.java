package com.selrelin.jiading.utils.map;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.widget.view.MapLayerView;

import java.util.List;

/**
 * A line through map points drawn on the MapLayerView, optionally with a border drawn under it.
 * A line width of 0 keeps the widths already set on the paints.
 */
public class PolylineOverlay extends MapOverlay {
    private final MapLayerView layer;
    private final List<LatLng> points;
    private final Paint linePaint;
    private final Paint borderPaint;
    private final float lineWidth;
    private List<Point> screenPoints;
    private final Bounds<Double> bounds;

    public PolylineOverlay(MapLayerView layer, List<LatLng> points, Paint linePaint) {
        this(layer, points, 0f, linePaint, null);
    }

    public PolylineOverlay(MapLayerView layer, List<LatLng> points, float lineWidth, Paint linePaint, Paint borderPaint) {
        this.layer = layer;
        this.points = points;
        this.lineWidth = lineWidth;
        this.linePaint = linePaint;
        this.borderPaint = borderPaint;
        this.bounds = computeBounds(points);
    }

    private static Bounds<Double> computeBounds(List<LatLng> points) {
        double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        if (points != null) {
            for (LatLng p : points) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
        }
        return new Bounds<>(minLat, minLng, maxLat, maxLng);
    }

    @Override
    public void update() {
        setVisible(points != null && points.size() >= 2);
        if (isVisible()) screenPoints = layer.toScreenPoints(points);
    }

    public void setDashed(boolean dashed) {
        linePaint.setPathEffect(dashed ? new DashPathEffect(new float[]{5f, 5f}, 0f) : new PathEffect());
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }

    public List<Point> getScreenPoints() {
        return screenPoints;
    }

    public Bounds<Double> getBounds() {
        return bounds;
    }
}
