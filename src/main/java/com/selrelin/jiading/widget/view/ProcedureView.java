/*
 * Draws one step marker: a filled circle centred horizontally near the top, its text centred
 * inside, and, unless the position is bottom, a line from the circle's lower edge down to the
 * view's bottom edge. Paints are built once, and onDraw copies the current fields into them so
 * each setter shows on the next draw.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.utils.common.ToolUtils;

public class ProcedureView extends View {
    private Status status = Status.DONE;
    private Position2 position = Position2.top;
    /**
     * These defaults are replaced in initPaints by values converted from dp and sp; the setters
     * take raw pixels.
     */
    private float textSize = 14;
    private int textColor = Color.WHITE;
    private int circleColor = Color.RED;
    private int lineWidth = 2;
    private int lineColor = 0x4FBABABA;
    private String text = "1";
    private float circleRadius = 20; // 圆半径
    private int offsetTop = 8;// 圆距离上方间距

    // 文字画笔
    private Paint textPaint = null;
    // 圆画笔
    private Paint circlePaint = null;
    // 线画笔
    private Paint linePaint = null;

    public ProcedureView(Context context) {
        this(context, null);
    }

    public ProcedureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcedureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setOffsetTop(int offsetTop) {
        this.offsetTop = offsetTop;
        invalidate();
    }

    /**
     * There is no invalidate here, so the change shows on the next draw.
     */
    public void setPosition(Position2 position2) {
        this.position = position2;
    }

    private void initPaints(Context context, AttributeSet attrs) {
        lineWidth = ToolUtils.dpToPx(context, 3);
        textSize = ToolUtils.spToPx(context, 14);
        // E.g. offsetTop 8dp and radius 10dp put the circle's centre 18dp down and start the line
        // at 28dp.
        circleRadius = ToolUtils.dpToPx(context, 10);
        offsetTop = ToolUtils.dpToPx(context, 8);
        this.textPaint = new Paint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        this.circlePaint = new Paint();
        this.circlePaint.setColor(this.circleColor);
        this.circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        this.linePaint = new Paint();
        this.linePaint.setStrokeWidth(this.lineWidth);
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.circlePaint.setColor(this.circleColor);
        this.linePaint.setStrokeWidth(this.lineWidth);
        this.linePaint.setColor(this.lineColor);

        // 计算Text的size
        Rect rect = new Rect();
        // 画圆
        canvas.drawCircle(w / 2, offsetTop + circleRadius, circleRadius, this.circlePaint);
        // 画文字
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Drops the baseline by half the text's measured height below the circle centre so the
        // glyphs sit roughly centred in it.
        canvas.drawText(this.text, w / 2, offsetTop + circleRadius + rect.height() / 2, this.textPaint);

        // 画连线
        if (this.position != Position2.bottom) {
            canvas.drawLine(w / 2, offsetTop + circleRadius * 2, w / 2, h, this.linePaint);
        }

    }

    /**
     * Place of the step in a sequence; only bottom changes what onDraw draws, while top and middle
     * both draw the line.
     */
    public enum Position2 {
        top, bottom, middle
    }
}
