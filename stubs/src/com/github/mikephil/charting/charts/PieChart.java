// Stand-in for MPAndroidChart's PieChart: draws the data set's slices (sizes from the entry values,
// percentages when asked), with a hole; a tap on a slice highlights it and calls the
// OnChartValueSelectedListener. highlightValues(null) clears the highlights.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private PieData data;
    private String noDataText = "No chart data available.";
    private boolean usePercentValues;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private float dragDecelerationFrictionCoef = 0.9f;
    private final float[] extraOffsets = new float[4];
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int entryLabelColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener selectionListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public PieData getData() { return data; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** Animates the chart in; this stand-in shows the final picture at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // as the real Chart: 50dp where the layout leaves the size open
        int size = (int) dp(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    private RectF circleBox() {
        float l = dp(extraOffsets[0]), t = dp(extraOffsets[1]);
        float w = getWidth() - l - dp(extraOffsets[2]), h = getHeight() - t - dp(extraOffsets[3]);
        float r = Math.max(0, Math.min(w, h) / 2);
        float cx = l + w / 2, cy = t + h / 2;
        return new RectF(cx - r, cy - r, cx + r, cy + r);
    }

    /** The slice index under angle (degrees, clockwise from 3 o'clock), or -1. */
    int sliceAt(float angle) {
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getYValueSum() <= 0) return -1;
        float a = ((angle - rotationAngle) % 360 + 360) % 360;
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / set.getYValueSum() * 360f;
            if (a >= start && a < start + sweep) return i;
            start += sweep;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        if (!highlightPerTap || data == null) return true;
        RectF box = circleBox();
        float dx = event.getX() - box.centerX(), dy = event.getY() - box.centerY();
        float dist = (float) Math.hypot(dx, dy);
        int index = -1;
        if (dist <= box.width() / 2 && (!drawHole || dist >= box.width() / 2 * holeRadius / 100f)) {
            index = sliceAt((float) Math.toDegrees(Math.atan2(dy, dx)));
        }
        if (index < 0 || (highlighted != null && highlighted[0].getX() == index)) {
            highlightValues(null);
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            PieEntry entry = data.getDataSet().getEntryForIndex(index);
            Highlight h = new Highlight(index, entry.getY(), 0);
            highlightValues(new Highlight[]{h});
            if (selectionListener != null) selectionListener.onValueSelected(entry, h);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntryCount() == 0 || set.getYValueSum() <= 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        RectF box = circleBox();
        float sum = set.getYValueSum();
        float start = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * 360f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            boolean high = highlighted != null && highlighted[0].getX() == i;
            RectF r = high ? new RectF(box.left - 8, box.top - 8, box.right + 8, box.bottom + 8) : box;
            canvas.drawArc(r, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float lr = box.width() / 2 * (drawHole ? (1 + holeRadius / 100f) / 2 : 0.6f);
            float value = usePercentValues ? Math.abs(e.getY()) / sum * 100f : e.getY();
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value)
                    : String.valueOf(value);
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(dp(data.getValueTextSize()));
            canvas.drawText(text, box.centerX() + (float) Math.cos(mid) * lr, box.centerY() + (float) Math.sin(mid) * lr, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2 * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2 * holeRadius / 100f, paint);
        }
    }
}
