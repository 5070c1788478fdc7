/*
 * Holds a polygon or polyline on a MapLayerView as a list of latitude and longitude vertices with
 * stroke and optional fill paints. At construction it works out the larger of the latitude and
 * longitude spans, and the bounding box with a size level taken from the box diagonal. update
 * hides shapes whose span would be under 5 pixels and otherwise asks the layer to turn the
 * vertices into screen points. The paint references are kept as given, so changes made by
 * setDashed reach every holder of the same Paint.
 */
package com.selrelin.jiading.utils.map;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.MapLayerView;

import java.util.List;

public class PolylineOverlay2 extends MapOverlay {

    private MapLayerView layer;
    private List<LatLng> points;
    private Paint                   strokePaint;
    private Paint                   fillPaint;
    private boolean                 highlighted = false;
    private double                  maxSpan;
    private List<Point>             screenPoints;
    private Bounds<Double>          bounds;

    public PolylineOverlay2(MapLayerView layer, List<LatLng> points, Paint strokePaint, Paint fillPaint) {
        this.layer = layer;
        setType(TYPE_POLYGON);
        this.points = points;
        this.strokePaint = strokePaint;
        this.fillPaint = fillPaint;
        // The list must not be null: computeSpan accepts null, but computeBounds iterates it
        // without a check.
        this.maxSpan = computeSpan(points);
        // This default is overwritten by computeBounds on the next line.
        setSize(16);
        this.bounds = computeBounds(points);
    }

    public PolylineOverlay2(MapLayerView layer, List<LatLng> points, Paint borderPaint) {
        this(layer, points, borderPaint, null);
    }

    /**
     * 计算成员点之间的最大跨度，判断是否需要经纬度转屏幕坐标 ，<3时不处理
     * 
     * @param points
     * @return
     */
    private double computeSpan(List<LatLng> points) {
        // With fewer than 3 points the span is 0, so update always hides the shape.
        if (points == null || points.size() < 3) {
            return 0.0;
        }
        double maxX = Double.MIN_VALUE;
        double minX = Double.MAX_VALUE;
        double maxY = Double.MIN_VALUE;
        double minY = Double.MAX_VALUE;
        for (LatLng point : points) {
            // 纬度
            if (point.latitude > maxX) {
                maxX = point.latitude;
            }
            if (point.latitude < minX) {
                minX = point.latitude;
            }
            // 经度
            if (point.longitude > maxY) {
                maxY = point.longitude;
            }
            if (point.longitude < minY) {
                minY = point.longitude;
            }
        }
        double spanX = Math.abs(maxX - minX);
        double spanY = Math.abs(maxY - minY);
        // Returns the larger span in degrees. Example: latitudes 31.0 to 31.2 and longitudes 121.0
        // to 121.1 give 0.2.
        return spanX > spanY ? spanX : spanY;
    }

    @Override
    public void update() {
        setVisible(true);
        // The span in degrees times 3600 over the X scale is its size on screen. Example: span
        // 0.001 at scale 1 gives 3.6, which is under 5, so the shape is hidden and the earlier
        // screenPoints stay as they were.
        if (maxSpan * 3600 / layer.getScaleXValue() < 5) {
            setVisible(false);
            return;
        }
        this.screenPoints = layer.toScreenPoints(points);
    }

    public void setDashed(boolean dashed) {
        if (dashed) {
            // Draws 5 px dashes with 5 px gaps. strokePaint must be non-null.
            strokePaint.setPathEffect(new DashPathEffect(new float[] { 5f, 5f }, 0f));
        } else {
            // A fresh base PathEffect replaces any dash effect on the shared paint.
            strokePaint.setPathEffect(new PathEffect());
        }
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public List<Point> getScreenPoints() {
        return screenPoints;
    }

    public Bounds<Double> getBounds() {
        return bounds;
    }

    /**
     * 计算bounds
     * 
     * @param points
     *            多边形顶点坐标集
     * @return
     */
    private Bounds<Double> computeBounds(List<LatLng> points) {
        // 用于计算bounds的值
        double boundMaxX = Double.MIN_VALUE;
        double boundMinX = Double.MAX_VALUE;
        double boundMaxY = Double.MIN_VALUE;
        double boundMinY = Double.MAX_VALUE;
        for (LatLng point : points) {
            // 纬度
            if (point.latitude > boundMaxX) {
                boundMaxX = point.latitude;
            }
            if (point.latitude < boundMinX) {
                boundMinX = point.latitude;
            }
            // 经度
            if (point.longitude > boundMaxY) {
                boundMaxY = point.longitude;
            }
            if (point.longitude < boundMinY) {
                boundMinY = point.longitude;
            }
        }
        // The distance is measured across the diagonal from the south-west corner to the
        // north-east corner of the box.
        double radius = ToolUtils.getGeoDistance(new LatLng(boundMinX, boundMinY),
            new LatLng(boundMaxX, boundMaxY));
        // The first matching test wins. Example: radius 3000: 3000/25000=0.12 and 3000/20000=0.15
        // fail, 3000/10000=0.3 passes, so the size is 11.
        if ((radius / (1000 * 25)) > 0.2) {
            setSize(9);
        } else if ((radius / (1000 * 20)) > 0.2) {
            setSize(10);
        } else if ((radius / (1000 * 10)) > 0.2) {
            setSize(11);
        } else if ((radius / (1000 * 5)) > 0.2) {
            setSize(12);
        } else if ((radius / (1000 * 2)) > 0.2) {
            setSize(13);
        } else if ((radius / (1000)) > 0.2) {
            setSize(14);
        } else if ((radius / (500)) > 0.2) {
            setSize(15);
        } else if ((radius / (200)) > 0.2) {
            setSize(16);
        } else {
            setSize(16);
        }
        // The argument order is min latitude, min longitude, max latitude, max longitude.
        return new Bounds<Double>(boundMinX, boundMinY, boundMaxX, boundMaxY);
    }
}
