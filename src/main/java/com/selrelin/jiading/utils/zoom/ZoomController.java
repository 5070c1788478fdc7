package com.selrelin.jiading.utils.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The zoom state of a photo in a view: fits the image in the view, then pinch zooms (1x to 4x),
 * drags while zoomed, toggles 2x on a double tap and reports taps on and beside the photo.
 * Each change is reported as the matrix to draw the image with.
 */
public class ZoomController {

    public enum TouchResult {NO, YES}

    public interface OnZoomListener {
        void onMatrixChanged(Matrix matrix);
    }

    public interface ZoomListener {
        /** A tap beside the photo. */
        void onClick();

        /** A tap on the photo. */
        void onPhotoClick();
    }

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnZoomListener zoomListener;
    private ZoomListener listener;
    private float viewWidth, viewHeight, imageWidth, imageHeight;
    private float scale = 1f;
    private float transX = 0f, transY = 0f;

    public ZoomController(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) return false;
                transX -= distanceX;
                transY -= distanceY;
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    scale = 1f;
                    transX = transY = 0f;
                    apply();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    if (imageRect().contains(e.getX(), e.getY())) listener.onPhotoClick();
                    else listener.onClick();
                }
                return true;
            }
        });
    }

    public void setOnZoomListener(OnZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setOnListener(ZoomListener listener) {
        this.listener = listener;
    }

    /** reset: also return to the fitted 1x view. */
    public void setViewSize(int width, int height, boolean reset) {
        if (width == viewWidth && height == viewHeight && !reset) return;
        viewWidth = width;
        viewHeight = height;
        if (reset) resetZoom();
        apply();
    }

    public void setImageSize(float width, float height, boolean keepZoom) {
        imageWidth = width;
        imageHeight = height;
        if (!keepZoom) resetZoom();
        apply();
    }

    private void resetZoom() {
        scale = 1f;
        transX = transY = 0f;
    }

    public TouchResult handleTouch(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || scale > 1f ? TouchResult.YES : TouchResult.NO;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float f = newScale / scale;
        transX = focusX - (focusX - transX) * f;
        transY = focusY - (focusY - transY) * f;
        scale = newScale;
        apply();
    }

    private float fitScale() {
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return 1f;
        return Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
    }

    /** Where the image is drawn in the view. */
    private RectF imageRect() {
        float s = fitScale() * scale;
        float w = imageWidth * s, h = imageHeight * s;
        float left = (viewWidth - imageWidth * fitScale()) / 2 * scale + transX;
        float top = (viewHeight - imageHeight * fitScale()) / 2 * scale + transY;
        return new RectF(left, top, left + w, top + h);
    }

    private void clampTranslation() {
        if (scale <= 1f) {
            transX = transY = 0f;
            return;
        }
        float minX = viewWidth - viewWidth * scale, minY = viewHeight - viewHeight * scale;
        transX = Math.max(minX, Math.min(0f, transX));
        transY = Math.max(minY, Math.min(0f, transY));
    }

    private void apply() {
        clampTranslation();
        if (zoomListener == null) return;
        float fit = fitScale();
        Matrix matrix = new Matrix();
        matrix.postScale(fit, fit);
        matrix.postTranslate((viewWidth - imageWidth * fit) / 2, (viewHeight - imageHeight * fit) / 2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
        zoomListener.onMatrixChanged(matrix);
    }

    public int getHorizontalScrollOffset() {
        return (int) -transX;
    }

    public int getHorizontalScrollRange() {
        return (int) (viewWidth * scale);
    }

    public int getVerticalScrollOffset() {
        return (int) -transY;
    }

    public int getVerticalScrollRange() {
        return (int) (viewHeight * scale);
    }
}
