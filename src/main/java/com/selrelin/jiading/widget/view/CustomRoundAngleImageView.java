/*
 * Draws the image clipped to a rectangle whose four corners are rounded by radii read from layout
 * attributes. initAttributes resolves each corner's radius, onLayout caches the view size, and
 * onDraw builds the clip path from both before the image is drawn.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrelin.jiading.R;

public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * Width and height are cached in onLayout and stay 0 until the first layout, so before then
     * onDraw clips only if every radius is 0.
     */
    float viewWidth;
    float viewHeight;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }


    private int radius;
    private int radiusTopLeft;
    private int radiusTopRight;
    private int radiusBottomRight;
    private int radiusBottomLeft;
    private int defaultRadius = 0;


    private void initAttributes(Context context, AttributeSet attrs) {
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // draws in software there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundAngleImageView);
        radius = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundAngleImageView_customRoundAngleImageView_radius, defaultRadius);
        radiusTopLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundAngleImageView_customRoundAngleImageView_radiusTopLeft, defaultRadius);
        radiusTopRight = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundAngleImageView_customRoundAngleImageView_radiusTopRight, defaultRadius);
        radiusBottomRight = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundAngleImageView_customRoundAngleImageView_radiusBottomRight, defaultRadius);
        // A corner attribute that is unset and one set to 0 both read as 0, and either then takes
        // radius. With radius 8px, an unset corner gets 8 while a corner set to 4 keeps 4; a
        // square corner needs radius 0.
        radiusBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundAngleImageView_customRoundAngleImageView_radiusBottomLeft, defaultRadius);

        // 未单独设置的角使用统一半径
        if (defaultRadius == radiusTopLeft) {
            radiusTopLeft = radius;
        }

        if (defaultRadius == radiusTopRight) {
            radiusTopRight = radius;
        }

        if (defaultRadius == radiusBottomRight) {
            radiusBottomRight = radius;
        }

        if (defaultRadius == radiusBottomLeft) {
            radiusBottomLeft = radius;
        }

        typedArray.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Despite the names, topRadius is the width the corners need (largest left radius plus
        // largest right radius) and bottomRadius is the height they need (largest top plus largest
        // bottom). With every radius at 20, the view must be at least 40 by 40 to be clipped;
        // otherwise the image draws unclipped.
        int topRadius = Math.max(radiusTopLeft, radiusBottomLeft) + Math.max(radiusTopRight, radiusBottomRight);
        int bottomRadius = Math.max(radiusTopLeft, radiusTopRight) + Math.max(radiusBottomLeft, radiusBottomRight);
        if (viewWidth >= topRadius && viewHeight >= bottomRadius) {
            Path path = new Path();
            // Traces the outline clockwise from the top edge. Each corner is a quadratic curve
            // with the view's corner as its control point, which approximates a circular arc.
            path.moveTo(radiusTopLeft, 0);
            path.lineTo(viewWidth - radiusTopRight, 0);
            path.quadTo(viewWidth, 0, viewWidth, radiusTopRight);
            path.lineTo(viewWidth, viewHeight - radiusBottomRight);
            path.quadTo(viewWidth, viewHeight, viewWidth - radiusBottomRight, viewHeight);
            path.lineTo(radiusBottomLeft, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - radiusBottomLeft);
            path.lineTo(0, radiusTopLeft);
            path.quadTo(0, 0, radiusTopLeft, 0);
            // Clipping before super.onDraw limits the image's own drawing to the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
