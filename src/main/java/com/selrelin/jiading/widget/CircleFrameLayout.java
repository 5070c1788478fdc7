/*
 * Clips children's drawing to rounded corners by erasing the four corner regions, and can draw a
 * circular border. dispatchDraw draws the children into an offscreen layer, adds the border, then
 * paints each corner shape with a DST_OUT paint that clears the layer there. restore then
 * composites the layer. Without XML attributes the radius and stroke width stay 0, so nothing is
 * clipped or outlined.
 */
package com.selrelin.jiading.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selrelin.jiading.R;

public class CircleFrameLayout extends FrameLayout {

    private float cornerRadius;
    private float strokeWidth;
    /**
     * The attribute default is white, but when attrs is null the field keeps the int default 0.
     */
    private int strokeColor;
    private Paint cornerPaint;
    private Paint clearPaint;

    public CircleFrameLayout(Context context) {
        this(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFrameLayout);
            cornerRadius = a.getDimension(R.styleable.CircleFrameLayout_circleFrameLayout_cornerRadius, 0);
            strokeWidth = a.getDimension(R.styleable.CircleFrameLayout_circleFrameLayout_strokeWidth, 0);
            strokeColor = a.getColor(R.styleable.CircleFrameLayout_circleFrameLayout_strokeColor, Color.WHITE);
            a.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // Under DST_OUT only the source alpha matters: opaque areas of the corner paths clear the
        // layer beneath them, so the white color itself never shows.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer keeps the DST_OUT erase confined to this view's own pixels, so the
        // cleared corners show whatever lies behind the view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        //画边框
        drawBorder(canvas);
        //画四个角
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawBorder(Canvas canvas) {
        if (strokeWidth == 0f) {
            return;
        }
        // The border is drawn only for a square view whose radius is within 2 px of half its
        // width, using integer division. Example: 100x100 with radius 49 gives |49 - 50| = 1 and
        // draws. Radius 48 gives 2 and is skipped.
        if (getWidth() != getHeight() || Math.abs(cornerRadius - getWidth() / 2) >= 2) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on a circle of radius width/2, so its outer half lies in the
        // corner regions that are erased afterwards.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            Path path = new Path();
            path.moveTo(0, cornerRadius);
            path.lineTo(0, 0);
            path.lineTo(cornerRadius, 0);
            // Starts at the top of the oval (r, 0) and sweeps 90 degrees counter-clockwise to its
            // left point (0, r), closing the region between the square corner and the arc.
            path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - cornerRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, cornerRadius);
            // Angle 0 is the oval's right point (width, r), and -90 sweeps up to its top (width -
            // r, 0).
            path.arcTo(new RectF(width - cornerRadius * 2, 0, width, cornerRadius * 2), 0, -90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int height = getHeight();

            Path path = new Path();
            path.moveTo(0, height - cornerRadius);
            path.lineTo(0, height);
            path.lineTo(cornerRadius, height);
            // Angle 90 is the oval's bottom point (r, height), and +90 sweeps clockwise to its
            // left point (0, height - r).
            path.arcTo(new RectF(0, height - cornerRadius * 2, cornerRadius * 2, height), 90, 90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int width = getWidth();
            int height = getHeight();

            Path path = new Path();
            path.moveTo(width - cornerRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - cornerRadius);
            // Angle 0 is the oval's right point (width, height - r), and +90 sweeps clockwise to
            // its bottom (width - r, height).
            path.arcTo(new RectF(width - cornerRadius * 2, height - cornerRadius * 2, width, height), 0, 90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }
}
