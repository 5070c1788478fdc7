/*
 * Draws a rectangular stroke around the frame's edges, on top of its children. The constructor
 * reads the color and width from XML attributes and builds the stroke paint. dispatchDraw lets the
 * children draw first, then strokes a path along the view bounds. The two setters change only the
 * fields and call invalidate, so the next dispatchDraw pushes the new values into the paint.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * 四周带边框的framelayout
 */
public class BorderFrameLayout extends FrameLayout {
    //边框颜色
    private int borderColor = Color.WHITE;
    //边框宽度 相当于1像素
    private float borderWidth = 1;
    //边框画法
    private Paint strokePaint;

    public BorderFrameLayout(Context context) {
        this(context, null);
    }

    public BorderFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The border color defaults to white and the width to 1dp in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderFrameLayout);
        borderColor = typedArray.getColor(R.styleable.BorderFrameLayout_borderFrameLayout_borderColor, getResources().getColor(R.color.white));
        borderWidth = typedArray.getDimension(R.styleable.BorderFrameLayout_borderFrameLayout_borderWidth, ToolUtils.dpToPx(1));
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The paint is refreshed on every draw because setBorderColor and setBorderWidth only
        // store their values. Without this, changes made after construction would not show.
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setColor(borderColor);

        // The path runs along the view's outer edges and the stroke is centered on it. A 4px
        // border, for example, lies 2px inside and 2px outside the bounds.
        Path path = new Path();
        path.moveTo(0,0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, strokePaint);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }
}
