/*
 * Shows a drawable through a matrix that a ZoomController produces from touch input. The
 * constructor creates the controller, routes each matrix it reports into applyMatrix, and feeds it
 * the image size from the drawable's intrinsic dimensions and the view size from layout passes and
 * size changes. Touch events reach the controller first, and the scroll offset and range overrides
 * ask the controller, so the scrollbars follow the zoomed position.
 */
package com.selrelin.jiading.utils.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView {

    private ZoomController zoomController;
    /**
     * Starts as an identity matrix and is later replaced by each matrix the controller reports.
     */
    private Matrix imageMatrix = new Matrix();

    private Context context;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        zoomController = new ZoomController(context);
        // Each matrix the controller reports is installed as the image matrix, and the scrollbars
        // are woken.
        zoomController.setOnZoomListener(this::onZoomMatrixChanged);
        // A drawable set by the base constructor arrived before the controller existed.
        if (getDrawable() != null) {
            zoomController.setImageSize((float) getDrawable().getIntrinsicWidth(), (float) getDrawable().getIntrinsicHeight(), false);
        }

        // Reads the current size on every global layout pass and passes false as the third
        // argument, where onSizeChanged passes true.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取控件的宽度和高度
                int width = getWidth();
                int height = getHeight();
                zoomController.setViewSize(width, height, false);
            }
        };
        // The layout listener is added on each attach and removed on each detach, so it is
        // registered once per attachment.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
        setImageMatrix(imageMatrix);
        // ImageView only draws through the image matrix when the scale type is MATRIX.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void onZoomMatrixChanged(Matrix matrix) {
        applyMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ZoomController.TouchResult touchStatus = zoomController.handleTouch(event);
        // Only a NO result falls back to the default handling; any other result consumes the event
        // by returning true.
        if (touchStatus == ZoomController.TouchResult.NO) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The null check is needed because the base constructor can call this override before
        // zoomController is assigned. The constructor sends that size afterwards.
        if (drawable != null && zoomController != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // 把新图片的尺寸告知缩放控制器
            zoomController.setImageSize((float) width, (float) height, false);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 尺寸与测量值不一致时重新设置Matrix
        if (getWidth() != getMeasuredWidth() || getHeight() != getMeasuredHeight()) {
            setImageMatrix(imageMatrix);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is sent with true here, unlike the layout listener.
        zoomController.setViewSize(w, h, true);
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        // The framework places and sizes the scrollbars from these four values; awakenScrollBars
        // in applyMatrix makes them visible.
        return zoomController.getHorizontalScrollOffset();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return zoomController.getHorizontalScrollRange();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return zoomController.getVerticalScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return zoomController.getVerticalScrollRange();
    }

    /**
     * Keeps the controller's matrix object itself, and onDraw reinstalls it when the view's size
     * and measured size differ.
     */
    private void applyMatrix(Matrix matrix) {
        imageMatrix = matrix;
        setImageMatrix(imageMatrix);
        awakenScrollBars();
    }

    public void setOnListener(ZoomController.ZoomListener zoomListener) {
        if (zoomController != null) {
            zoomController.setOnListener(zoomListener);
        }
    }
}
