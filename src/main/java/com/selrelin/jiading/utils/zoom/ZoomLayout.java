package com.selrelin.jiading.utils.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content (its first child) can be pinch-zoomed (1x to 3x) and dragged where it is wider or taller than the frame.
 */
public class ZoomLayout extends FrameLayout {
    private static final float MAX_SCALE = 3f;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean dragging;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                View child = getContent();
                if (child != null) {
                    child.setPivotX(0);
                    child.setPivotY(0);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    clamp(child);
                }
                return true;
            }
        });
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void clamp(View child) {
        float minX = getWidth() - child.getWidth() * scale;
        float minY = getHeight() - child.getHeight() * scale;
        child.setTranslationX(Math.max(Math.min(0, minX), Math.min(0, child.getTranslationX())));
        child.setTranslationY(Math.max(Math.min(0, minY), Math.min(0, child.getTranslationY())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        View child = getContent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && event.getPointerCount() == 1 && child != null) {
                    child.setTranslationX(child.getTranslationX() + event.getX() - lastX);
                    child.setTranslationY(child.getTranslationY() + event.getY() - lastY);
                    clamp(child);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
