/*
 * Holds a single icon marker at a latitude and longitude on a MapLayerView and works out its pixel
 * size and screen position. With scaleWithZoom off, the two size arguments are taken as fixed
 * pixel offsets. With it on, they are metres that update converts to pixels through toPixels on
 * each call, clamped between the limits given to setLimits. update also turns the position into a
 * screen point through the layer's bounds and scale. Selection is a plain flag for callers.
 */
package com.selrelin.jiading.utils.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.widget.view.MapLayerView;

public class PointOverlay extends MapOverlay {

    private Drawable    icon;               // 图标
    private MapLayerView    layer;              // Overlay所在的图层
    private LatLng          position;           // 位置
    private boolean         selected;           // 是否处于选中状态
    private boolean         scaleWithZoom;      // 标志是否随着地图缩放而伸缩
    private float           widthMeters;        // 宽度，单位米
    private float           heightMeters;       // 高度，单位米
    private float           maxMeters;          // 两个值中较大的一个
    private int             offsetX;            // 横向偏移
    private int             offsetY;            // 纵向偏移
    private Point           screenPoint;        // 位置对应的屏幕坐标
    private int             minOffsetX;         // x方向最小偏移，单位像素
    private int             minOffsetY;         // y方向最小偏移，单位像素
    private int             maxOffsetX;         // x方向最大偏移，单位像素
    private int             maxOffsetY;         // y方向最大偏移，单位像素

    /**
     * 构造器
     * 
     * @param position 位置
     * @param icon 图标
     */
    public PointOverlay(MapLayerView layer, LatLng position, Drawable icon, float widthMeters, float heightMeters,
        boolean scaleWithZoom) {
        this.layer = layer;
        setType(TYPE_TEXT);
        this.position = position;
        this.icon = icon;
        this.scaleWithZoom = scaleWithZoom;
        // A fixed size is rounded to whole pixels, e.g. 32.6 becomes 33; the metre fields keep
        // their defaults of 0.
        if (!scaleWithZoom) {
            this.offsetX = Math.round(widthMeters);
            this.offsetY = Math.round(heightMeters);
        } else {
            this.widthMeters = widthMeters;
            this.heightMeters = heightMeters;
            if (heightMeters > widthMeters) {
                this.maxMeters = heightMeters;
            } else {
                this.maxMeters = widthMeters;
            }
        }
        this.selected = false;
    }

    /**
     * 更新状态
     */
    @Override
    public void update() {
        setVisible(true);
        // setLimits must have been called before a scaling update. With the default limits of 0,
        // toPixels returns at least 1, which is at least maxOffset 0, so both offsets would become
        // 0.
        if (scaleWithZoom) {
            offsetX = toPixels(widthMeters);
            offsetY = toPixels(heightMeters);
            // Both axes are clamped together. Example with limits 10 and 60: 8x30 px becomes
            // 10x10, and 70x20 px becomes 60x60.
            if (offsetX < minOffsetX || offsetY < minOffsetY) {
                offsetX = minOffsetX;
                offsetY = minOffsetY;
            } else if (offsetX >= maxOffsetX || offsetY >= maxOffsetY) {
                offsetX = maxOffsetX;
                offsetY = maxOffsetY;
            }
        }
        screenPoint = toScreenPoint(position);
    }

    /**
     * 将地理坐标点转换成屏幕坐标
     * 
     * @param latlng 地理坐标
     * @return 屏幕坐标
     */
    public Point toScreenPoint(LatLng latlng) {
        Point point = null;
        // A position outside the layer gives null. getScreenPoint then calls update again on every
        // request.
        if (layer.containsLatLng(latlng)) {
            point = new Point();
            point.x = (int)Math.round((latlng.longitude - layer.getMinLng()) * 3600 / layer.getScaleXValue());
            // x is rounded but y is truncated, so the two axes can differ by up to a pixel in how
            // they settle.
            point.y = (int)((layer.getMaxLat() - latlng.latitude) * 3600 / layer.getScaleYValue());
        }
        return point;
    }

    /**
     * 设置上下限，单位像素
     * 
     * @param min
     * @param max
     */
    public void setLimits(int min, int max) {
        // Minimums below 10 are raised to 10. The maximum is not checked against the minimum.
        if (min < 10) {
            min = 10;
        }
        this.minOffsetX = min;
        this.maxOffsetX = max;
        this.minOffsetY = min;
        this.maxOffsetY = max;
    }

    /**
     * 获取屏幕坐标
     * 
     * @return
     */
    public Point getScreenPoint() {
        if (screenPoint == null) {
            update();
        }
        return screenPoint;
    }

    /**
     * 将物理长度转换成屏幕像素点个数
     * 
     * @param distance 物理长度，米
     * @return 像素点个数
     */
    public int toPixels(float distance) {
        // The distance is multiplied by a fixed factor, then by 3600, then divided by the layer's
        // X scale. Results below 1 become 1, so any non-empty size is at least one pixel.
        float degreeDistance = distance * 9.405718e-06F;
        double pixels = 3600.0f * degreeDistance / layer.getScaleXValue();
        if (pixels < 1.0d) {
            pixels = 1.0d;
        }
        return Math.round((float)pixels);
    }

    /**
     * Setting a position updates the offsets and screen point at once.
     */
    public void setPosition(LatLng position) {
        this.position = position;
        update();
    }

    /**
     * 获取位置
     * 
     * @return
     */
    public LatLng getPosition() {
        return this.position;
    }

    /**
     * 检查是否选中
     * 
     * @return
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置Overlay选中/取消选中
     * 
     * @param selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public Drawable getDrawable() {
        return icon;
    }

    /** Size on screen in pixels. */
    public int getWidth() {
        // Width and height return the current pixel offsets, not the metre sizes.
        return offsetX;
    }

    public int getHeight() {
        return offsetY;
    }

    public void setOffsets(int max, int min) {
        // The arguments take the order max, min, which is the reverse of setLimits.
        setLimits(min, max);
    }
}
