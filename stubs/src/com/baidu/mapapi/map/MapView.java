// Stand-in for Baidu map SDK's MapView: a plain FrameLayout (child 0 draws the overlays, child 1 is the
// logo) that owns one BaiduMap. No map tiles are fetched or shown; taps are handed to the BaiduMap's
// click listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final View surface;
    private final TextView logo;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawOverlays(canvas);
            }
        };
        surface.setBackgroundColor(0xFFF5F3F0);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        logo = new TextView(context);
        logo.setText("Baidu");
        logo.setTextColor(Color.GRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.BOTTOM));
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /** The logo already sits at the bottom left, the only position the app asks for. */
    public void setLogoPosition(LogoPosition position) {
    }

    public void setMapCustomStylePath(String path) {
    }

    public void setMapCustomStyleEnable(boolean enable) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            map.onLoaded();
        }
    }

    private float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) < 20) {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    void redraw() {
        surface.invalidate();
    }

    private void drawOverlays(Canvas canvas) {
        Projection projection = map.getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay o : map.getOverlays()) {
            if (!o.visible) continue;
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                paint.setPathEffect(line.dottedLine ? new DashPathEffect(new float[]{20, 10}, 0) : null);
                canvas.drawPath(path(projection, line.points, false), paint);
            } else if (o instanceof Polygon) {
                Polygon polygon = (Polygon) o;
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.fillColor);
                Path path = path(projection, polygon.points, true);
                canvas.drawPath(path, paint);
                if (polygon.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(polygon.stroke.color);
                    paint.setStrokeWidth(polygon.stroke.strokeWidth);
                    canvas.drawPath(path, paint);
                }
            } else if (o instanceof Circle) {
                Circle circle = (Circle) o;
                Point c = projection.toScreenLocation(circle.center);
                float r = projection.metersToEquatorPixels(circle.radius);
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.fillColor);
                canvas.drawCircle(c.x, c.y, r, paint);
            } else if (o instanceof Marker) {
                Marker marker = (Marker) o;
                Point p = projection.toScreenLocation(marker.position);
                if (marker.icon != null && marker.icon.bitmap != null && !marker.icon.bitmap.isRecycled()) {
                    canvas.drawBitmap(marker.icon.bitmap, p.x - marker.anchorX * marker.icon.bitmap.getWidth(),
                            p.y - marker.anchorY * marker.icon.bitmap.getHeight(), null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y, 8, paint);
                }
            }
        }
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }
}
