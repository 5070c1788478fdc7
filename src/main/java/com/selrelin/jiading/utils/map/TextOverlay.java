/*
 * Holds a text label anchored at a latitude and longitude on a MapLayerView, with a paint and a
 * rotation. With autoSize on, update derives the text size from radiusMeters using the same
 * metre-to-pixel conversion as the point marker. Labels under 10 px are hidden and larger ones are
 * capped at maxTextSize, which defaults to 18 dp. update then takes the screen point from the
 * layer.
 */
package com.selrelin.jiading.utils.map;

import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.MapLayerView;

public class TextOverlay extends MapOverlay {

    private MapLayerView    layer;              // Overlay所在的图层
    private LatLng          position;           // 位置
    private String          label;              // 标签文字
    private float           radiusMeters;       // label外接圆的半径
    /**
     * -1 marks a size that was never computed or was dropped because the label was hidden; with
     * autoSize off it stays -1.
     */
    private float           textSize = -1;      // label字体大小，单位像素，由半径决定
    private Paint           paint;              // 字体画笔
    private float           maxTextSize = ToolUtils.dpToPx(18.0F);      // 最大字体
    private float           rotation;           // 旋转角度
    private Point           screenPoint;        // 位置对应的屏幕坐标
    private boolean         autoSize;           // 是否自动调整大小

    /**
     * 构造器
     * 
     * @param position 位置
     * @param label 标签文字
     * @param radiusMeters 外接圆半径，米
     * @param paint 画笔
     * @param rotation 旋转角度
     * @param autoSize 是否自动调整大小
     */
    public TextOverlay(MapLayerView layer, LatLng position, String label, float radiusMeters, Paint paint,
        float rotation, boolean autoSize) {
        this.layer = layer;
        setType(TYPE_POINT);
        this.position = position;
        this.label = label;
        this.paint = paint;
        this.rotation = rotation;
        this.radiusMeters = radiusMeters;
        this.autoSize = autoSize;
    }

    public String getLabel() {
        return label;
    }

    /**
     * 更新状态
     */
    @Override
    public void update() {
        setVisible(true);
        if (autoSize) {
            textSize = metersToPixels(radiusMeters);
            // Example: a conversion result of 6 px hides the label and resets textSize to -1. The
            // early return leaves the previous screenPoint in place.
            if (textSize < 10) {
                setVisible(false);
                textSize = -1;
                return;
            } else if (textSize > maxTextSize) {
                // Sizes from 10 px up to the cap are kept unrounded.
                textSize = maxTextSize;
            }
        }
        screenPoint = layer.toScreenPoint(position);
    }

    public float getRotation() {
        return rotation;
    }

    public Paint getPaint() {
        return paint;
    }

    public LatLng getPosition() {
        return position;
    }

    public Point getScreenPoint() {
        return screenPoint;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * Unlike the marker version, this returns the unrounded value, still raised to at least 1.
     * That minimum is below 10, so tiny labels are hidden anyway.
     */
    public float metersToPixels(float distance) {
        float degreeDistance = distance * 9.405718e-06F;
        double pixels = 3600.0f * degreeDistance / layer.getScaleXValue();
        if (pixels < 1.0d) {
            pixels = 1.0d;
        }
        return (float)pixels;
    }

    public String getText() {
        return getLabel();
    }

    public boolean isZoomable() {
        return isAutoSize();
    }

    public void setZoomableMaxSize(float maxSize) {
        setMaxTextSize(maxSize);
    }
}
