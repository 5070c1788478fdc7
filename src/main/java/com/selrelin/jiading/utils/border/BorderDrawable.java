/*
 * Draws a border of up to four straight lines along the edges of its bounds. Each side has its own
 * enabled flag, width, color, dash setting and Paint. The constructor builds the four paints
 * first, then pushes default values through the public setters; each setter stores its values,
 * copies them into the matching paints and invalidates so the host redraws. draw reads the current
 * bounds and strokes each enabled side, while alpha and color filter go to all four paints at
 * once.
 */
package com.selrelin.jiading.utils.border;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BorderDrawable extends Drawable {
    /**
     * Which sides draw; only the constructor sets these, and no setter changes them later.
     */
    private boolean topEnabled = false, leftEnabled = false, rightEnabled = false, bottomEnabled = false;
    private int leftWidth = 1, topWidth = 1, rightWidth = 1, bottomWidth = 1;
    private int leftColor = 0XFF000000, topColor = 0XFF000000, rightColor = 0XFF000000, bottomColor = 0XFF000000;
    /**
     * Any nonzero value marks a side as dashed; the number itself is not used as a length.
     */
    private int leftDashed = 0, topDashed = 0, bottomDashed = 0, rightDashed = 0;
    private Paint leftPaint, topPaint, rightPaint, bottomPaint;

    public BorderDrawable(boolean left, boolean top, boolean right, boolean bottom) {
        this.topEnabled = top;
        this.leftEnabled = left;
        this.rightEnabled = right;
        this.bottomEnabled = bottom;
        // The paints must exist before the setters below run, since each setter writes straight
        // into the four paints.
        initPaints();
        setColor(0XFF000000);
        setDashed(0);
        setWidth(1);
    }

    public BorderDrawable() {
        this(true, true, true, true);
    }

    /**
     * 设置边框的宽度
     */
    public void setWidth(int width) {
        setWidths(width, width, width, width);
    }

    public void setWidths(int left, int top, int right, int bottom) {
        this.leftWidth = left;
        this.topWidth = top;
        this.rightWidth = right;
        this.bottomWidth = bottom;
        leftPaint.setStrokeWidth(leftWidth);
        topPaint.setStrokeWidth(topWidth);
        rightPaint.setStrokeWidth(rightWidth);
        bottomPaint.setStrokeWidth(bottomWidth);
        invalidateSelf();//刷新视图
    }

    public void setColor(int color) {
        setColors(color, color, color, color);
    }

    /**
     * 设置边框线条的颜色
     */
    public void setColors(int left, int top, int right, int bottom) {
        this.leftColor = left;
        this.topColor = top;
        this.rightColor = right;
        this.bottomColor = bottom;
        leftPaint.setColor(leftColor);
        topPaint.setColor(topColor);
        rightPaint.setColor(rightColor);
        bottomPaint.setColor(bottomColor);
        invalidateSelf();//刷新视图
    }

    public void setDashed(int dashed) { // 设置虚线
        setDashedSides(dashed, dashed, dashed, dashed);
    }

    /**
     * Takes sides in the order left, top, bottom, right, unlike setWidths and setColors. Only a
     * nonzero value changes a side's paint, giving it a dash of 5 pixels drawn and 5 skipped.
     */
    public void setDashedSides(int left, int top, int bottom, int right) {
        this.leftDashed = left;
        this.topDashed = top;
        this.bottomDashed = bottom;
        this.rightDashed = right;
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
        if (left != 0) leftPaint.setPathEffect(effect);
        if (right != 0) rightPaint.setPathEffect(effect);
        if (bottom != 0) bottomPaint.setPathEffect(effect);
        if (top != 0) topPaint.setPathEffect(effect);
        invalidateSelf(); //刷新视图
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        leftPaint = createPaint(leftWidth, leftColor, leftDashed);
        topPaint = createPaint(topWidth, topColor, topDashed);
        rightPaint = createPaint(rightWidth, rightColor, rightDashed);
        bottomPaint = createPaint(bottomWidth, bottomColor, bottomDashed);
    }

    /**
     * Builds one side's paint from the field defaults; the setters called after it in the
     * constructor then overwrite its width, color and dash.
     */
    private Paint createPaint(int width, int color, int dashed) {
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(width);
        if (dashed != 0) paint.setPathEffect(effect);
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        // Lines run from 0 to the bounds' right or bottom edge, so coordinates are taken from the
        // canvas origin rather than from the bounds' left and top.
        Rect rect = getBounds();
        int x1, x2, y1, y2;
        if (topEnabled) {
            x1 = 0;
            x2 = rect.right;
            y1 = 0;
            y2 = 0;
            // A line of width 2 or less sits on the edge itself; a wider one moves inward by half
            // its width so the whole stroke stays inside. Example: topWidth 6 gives y = round(3.0)
            // = 3, and the stroke covers 0 to 6.
            if (topWidth > 2)
                y1 = y2 = Math.round(topWidth * 0.5f);
            canvas.drawLine(x1, y1, x2, y2, topPaint);
        }

        if (leftEnabled) {
            x1 = x2 = 0;
            y1 = 0;
            y2 = rect.bottom;
            if (leftWidth > 2)
                x1 = x2 = Math.round(leftWidth * 0.5f);
            canvas.drawLine(x1, y1, x2, y2, leftPaint);
        }

        if (rightEnabled) {
            x1 = x2 = rect.right;
            y1 = 0;
            y2 = rect.bottom;
            // Same inset as the top and left sides, measured back from the right edge: rightWidth
            // 5 with right 100 gives x = 100 - round(2.5) = 97.
            if (rightWidth > 2)
                x1 = x2 = rect.right - Math.round(rightWidth * 0.5f);
            canvas.drawLine(x1, y1, x2, y2, rightPaint);
        }

        if (bottomEnabled) {
            x1 = 0;
            x2 = rect.right;
            y1 = y2 = rect.bottom;
            if (bottomWidth > 2)
                y1 = y2 = rect.bottom - Math.round(bottomWidth * 0.5f);
            canvas.drawLine(x1, y1, x2, y2, bottomPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Applies one alpha to all four paints, replacing the alpha part of each side's color.
        topPaint.setAlpha(alpha);
        rightPaint.setAlpha(alpha);
        bottomPaint.setAlpha(alpha);
        leftPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        topPaint.setColorFilter(colorFilter);
        rightPaint.setColorFilter(colorFilter);
        bottomPaint.setColorFilter(colorFilter);
        leftPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
