package com.selrelin.jiading.utils.common;

import android.view.MotionEvent;

/**
 * Turns touch events into map gestures: a one-finger drag (onScroll with the distance the finger
 * moved since the last event, new minus old), a two-finger pinch (onScale with the
 * change factor since the last event) and a tap (onClick).
 */
public class GestureHelper {

    public interface GestureListener {
        void onScale(float scale);

        void onScroll(float dx, float dy);

        void onClick(float x, float y);
    }

    private static final float TAP_SLOP = 10f;
    private static final long TAP_TIMEOUT = 300;

    private GestureListener listener;
    private float lastX, lastY, downX, downY;
    private float lastSpan;
    private long downTime;
    private boolean multiTouch;

    public void setOnEventListener(GestureListener listener) {
        this.listener = listener;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                downTime = event.getEventTime();
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    multiTouch = true;
                    lastSpan = span(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0 && listener != null) listener.onScale(span / lastSpan);
                    lastSpan = span;
                } else if (!multiTouch) {
                    float x = event.getX(), y = event.getY();
                    if (listener != null) listener.onScroll(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (!multiTouch && event.getEventTime() - downTime < TAP_TIMEOUT
                        && Math.abs(event.getX() - downX) < TAP_SLOP && Math.abs(event.getY() - downY) < TAP_SLOP
                        && listener != null) {
                    listener.onClick(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }
}
