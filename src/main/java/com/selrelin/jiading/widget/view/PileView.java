/*
 * Draws a plan of polygons from PileData sections, scaled to fit the view, and reports which
 * section was touched. setData scans all points for their bounding box, then derives offsets and
 * scales that shift the minimum to the origin and fit the padded box into the view; onSizeChanged
 * reruns it with the new size. onDraw and findItemAt apply the same transform, flipping y so
 * larger data values sit higher, so a touch finds the polygon drawn under it. Each section's
 * outline and fill follow its config, with separate colors once the section is finished, and the
 * section whose code matches selectedEngCode is filled with selectedPaint.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrelin.jiading.model.pile.HorizontalSectionItem;
import com.selrelin.jiading.model.pile.PileData;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class PileView extends View {
    private Paint linePaint = null;
    private Paint fillPaint = null;

    private PileData pileData = null;

    /**
     * Bounding box of every point across all sections, recomputed by each setData call.
     */
    private double maxX = 0.0;
    private double maxY = 0.0;
    private double minX = 0.0;
    private double minY = 0.0;
    private double scaleX;
    private double scaleY;
    /**
     * Box size after padding; setData divides it by 0.8 or 0.9.
     */
    private double dataWidth = 0;
    private double dataHeight = 0;
    /**
     * Added to each point before scaling so that minX and minY map to zero, plus any centring
     * shift.
     */
    private double offsetX = 0;
    private double offsetY = 0;

    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Section code filled with selectedPaint; set by a touch hit or setSelectEngineeringCode, and
     * null highlights nothing.
     */
    private String selectedEngCode = null;
    private Context context;
    private Paint selectedPaint;
    /**
     * Chooses padding and margins: true pairs the 0.8 padding with a tenth of the view as margin,
     * false pairs the 0.9 padding with a twentieth.
     */
    boolean fitByHeight = true;
    private int ww = 0;
    private int wh = 0;

    public PileView(Context context) {
        this(context, null);
    }

    public PileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        this.context = context;
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(0xFF627EC9);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(ToolUtils.dpToPx(1.5f));
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setColor(0xFFF0F1F3);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedPaint.setColor(0x9C179EFD);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setStrokeWidth(0);
    }

    public void setData(PileData pileData) {
        // The box starts from the first point found, so input with no points leaves the previous
        // min and max in place.
        boolean first = true;
        for (HorizontalSectionItem horizontalSection: pileData.getHorizontalSection()) {
            var linePoints = horizontalSection.getLines();
            for (int i = 0; i < linePoints.size(); i++) {
                var pointList = linePoints.get(i);
                for (var p : pointList) {
                    if (first) {
                        this.minX = p.x;
                        this.minY = p.y;
                        this.maxX = p.x;
                        this.maxY = p.y;
                        first = false;
                    } else {
                        if (p.x < this.minX)
                            this.minX = p.x;

                        if (p.y < this.minY)
                            this.minY = p.y;

                        if (p.x > this.maxX)
                            this.maxX = p.x;

                        if (p.y > this.maxY)
                            this.maxY = p.y;
                    }
                }

            }
        }

        // Offsets are reset here before any centring adjustment, so rerunning setData from
        // onSizeChanged does not accumulate shifts.
        this.offsetX = 0 - this.minX;
        this.offsetY = 0 - this.minY;
        this.dataHeight = Math.abs(this.maxY - this.minY);
        this.dataWidth = Math.abs(this.maxX - this.minX);

        // A box taller than wide is fitted against both view dimensions; otherwise it is fitted to
        // the screen width only.
        if (this.dataWidth < this.dataHeight) {
            this.fitByHeight = true;
            // Dividing by 0.8 enlarges the box by a quarter, e.g. a width of 80 becomes 100,
            // leaving room around the shape.
            this.dataHeight = this.dataHeight / 0.8f;
            this.dataWidth = this.dataWidth / 0.8f;

            // The scales use the last recorded view size. Before the first layout both sizes are 0,
            // so both scales are 0 until onSizeChanged recomputes them.
            this.scaleX = viewWidth / this.dataWidth;
            this.scaleY = viewHeight / this.dataHeight;
            // Keeps one uniform scale, the smaller, and centres along the other axis; e.g. view
            // 300 by 800 with box 50 by 100 gives scaleX 6 and scaleY 8, so offsetY grows by (8 -
            // 6) * 100 / 8 / 2 = 12.5 data units and both scales become 6.
            if (scaleX < scaleY) {
                // 调整offsetY的值
                offsetY = offsetY + (scaleY - scaleX) * dataHeight / scaleY / 2;
                this.scaleY = scaleX;
            } else {
                offsetX = offsetX + (scaleX - scaleY) * dataWidth / scaleX / 2;
                this.scaleX = scaleY;
            }
        } else {
            this.dataHeight = this.dataHeight / 0.9f;
            this.dataWidth = this.dataWidth / 0.9f;
            this.fitByHeight = false;
            // In this branch the width comes from the screen, not the view, and the height scale
            // simply copies the width scale.
            this.viewWidth = ToolUtils.getScreenWidth(context);
            this.scaleX = viewWidth / dataWidth;
            this.scaleY = scaleX;

        }

        this.pileData = pileData;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Records the new size and refits the stored data, since the scales depend on it.
        this.viewWidth = w;
        this.viewHeight = h;
        if (this.pileData != null) {
            setData(this.pileData);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Keeps the size fields used by findItemAt equal to the size just drawn.
        this.viewHeight = h;
        this.viewWidth = w;

        if (this.pileData == null) {
            return;
        }

        var horizontalList = pileData.getHorizontalSection();
        for (HorizontalSectionItem horizontalSection: horizontalList) {

            // Set to true when this section's polygons get a fill; a zero transparency in the
            // matching config clears it.
            boolean finished = false;

            var horCfg = horizontalSection.getConfig();

            if (horizontalSection.isFinish()) {
                finished = true;
                int lineColor = ToolUtils.parseColorOrDefault(horCfg.getCompleteLineColor(), 0xFFFF0000);
                linePaint.setColor(lineColor);
                linePaint.setStrokeWidth(ToolUtils.dpToPx(horCfg.getLineWidth()));
                // Any line shape other than "solid", null included, is drawn dashed.
                if (!"solid".equals(horCfg.getLineShape())) {
                    setDashed(this.linePaint, true);
                } else {
                    setDashed(this.linePaint, false);
                }
                if (ToolUtils.isFloatEqual(horCfg.getCompleteFillTransparency(), 0.0f)) {
                    finished = false;// 不填充
                } else {
                    int fillColor = ToolUtils.parseColorOrDefault(horCfg.getCompleteFillColor(), 0xFFFF0000);
                    // Adds round(transparency * 0x100) multiples of 0x01000000 to the color's
                    // remainder modulo 0x01000000; e.g. a transparency of 0.5 adds 128 *
                    // 0x01000000.
                    fillColor = fillColor % 0x01_00_00_00 + Math.round(horCfg.getCompleteFillTransparency() * 0x100) * 0x01_00_00_00;
                    fillPaint.setColor(fillColor);
                }
            } else {
                int lineColor = ToolUtils.parseColorOrDefault(horCfg.getLineColor(), 0xFF627EC9);
                linePaint.setColor(lineColor);
                linePaint.setStrokeWidth(ToolUtils.dpToPx(horCfg.getLineWidth()));
                if (!"solid".equals(horCfg.getLineShape())) {
                    setDashed(this.linePaint, true);
                } else {
                    setDashed(this.linePaint, false);
                }
                if (ToolUtils.isFloatEqual(horCfg.getFillTransparency(), 0.0f)) {
                    finished = false;// 不填充
                } else {
                    finished = true;
                    int fillColor = ToolUtils.parseColorOrDefault(horCfg.getFillColor(), 0xFFF0F1F3);
                    fillColor = fillColor%0x01_00_00_00 + Math.round(horCfg.getFillTransparency() * 0x100)*0x01_00_00_00;
                    fillPaint.setColor(fillColor);
                }
            }

            List<List<PointF>> horizontalLines = horizontalSection.getLines();

            for (int i = 0; i < horizontalLines.size(); i++) {
                List<PointF> horizontalPointList = horizontalLines.get(i);

                // 转换为视图坐标
                var pointList = new ArrayList<Point>();
                for (PointF p : horizontalPointList) {
                    Point tp = new Point();
                    if (this.fitByHeight) {
                        // Same transform as findItemAt: scale the offset point, add the left
                        // margin, and measure y up from the bottom margin; e.g. with h 1000 a
                        // scaled y of 300 lands at 1000 - 300 - 100 = 600.
                        tp.x = (int) (Math.round((p.x + this.offsetX) * this.scaleX) + w / 10);
                        tp.y = h - (int) (Math.round((p.y + this.offsetY) * this.scaleY)) - h / 10;
                    } else {
                        tp.x = (int) (Math.round((p.x + this.offsetX) * this.scaleX) + w / 20);
                        tp.y = h - (int) (Math.round((p.y + this.offsetY) * this.scaleY)) - h / 20;
                    }
                    pointList.add(tp);
                }
                // The selected section is filled with selectedPaint whatever its config says.
                if (this.selectedEngCode != null && this.selectedEngCode.equals(horizontalSection.getEngCode())) {
                    drawPolygon(canvas, pointList, linePaint, selectedPaint);
                } else {
                    drawPolygon(canvas, pointList, linePaint, finished ? fillPaint : null);
                }
            }
        }
    }

    private void drawPolygon(Canvas canvas, ArrayList<Point> pointList, Paint linePaint, Paint fillPaint) {
        // Fewer than three points cannot form a polygon, so they are skipped.
        if (pointList.size() < 3) {
            return;
        }

        Path p = new Path();
        var startPoint = pointList.get(0);
        p.moveTo(startPoint.x, startPoint.y);
        for (int i = 1; i < pointList.size(); i++) {
            var nextPoint = pointList.get(i);
            p.lineTo(nextPoint.x, nextPoint.y);
        }

        // 封闭起点终点
        startPoint = pointList.get(0);
        // Closing back to the first point makes the stroke draw the last edge.
        p.lineTo(startPoint.x, startPoint.y);

        canvas.drawPath(p, linePaint);
        // The fill is painted after the outline, so it covers the stroke's inner half.
        if (fillPaint != null) {
            canvas.drawPath(p, fillPaint);
        }
    }

    /**
     * Returns the first section, in list order, whose converted polygon contains the point, or
     * null; pileData must be set, which onTouchEvent checks before calling.
     */
    public HorizontalSectionItem findItemAt(int x, int y) {
        var horizontalList = pileData.getHorizontalSection();
        for (HorizontalSectionItem horizontalSection: horizontalList) {
            List<List<PointF>> horizontalLines = horizontalSection.getLines();

            for (int i = 0; i < horizontalLines.size(); i++) {
                List<PointF> horizontalPointList = horizontalLines.get(i);

                // 转换为视图坐标
                var pointList = new ArrayList<Point>();
                for (PointF p : horizontalPointList) {
                    Point tp = new Point();
                    if (this.fitByHeight) {
                        tp.x = (int) (Math.round((p.x + this.offsetX) * this.scaleX) + viewWidth / 10);
                        tp.y = viewHeight - (int) (Math.round((p.y + this.offsetY) * this.scaleY)) - viewHeight / 10;
                    } else {
                        tp.x = (int) (Math.round((p.x + this.offsetX) * this.scaleX) + viewWidth / 20);
                        tp.y = viewHeight - (int) (Math.round((p.y + this.offsetY) * this.scaleY)) - viewHeight / 20;
                    }
                    pointList.add(tp);
                }
                if (ToolUtils.isPointInPolygon(new Point(x, y), pointList)) {
                    return horizontalSection;
                }
            }
        }
        return null;
    }

    public interface  OnItemClickListener{
        void OnClickItem(String itemEngCode, String itemEngName);
    }

    OnItemClickListener onClickItemListener = null;
    public void setOnClickItemListener(OnItemClickListener itemListener) {
        onClickItemListener = itemListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is handled; with data present it is always consumed, even when it misses
        // every section.
        if (event.getAction() == MotionEvent.ACTION_DOWN && pileData != null) {
            float xf = event.getX();
            float yf = event.getY();
            HorizontalSectionItem item = findItemAt(ToolUtils.roundToInt(xf), ToolUtils.roundToInt(yf));
            if (item == null) {
                return true;
            }
            // A hit changes the selection and schedules a redraw before the listener receives the
            // code and short name.
            this.selectedEngCode = item.getEngCode();
            postInvalidate();
            if (item != null) {
                if (onClickItemListener != null) {
                    onClickItemListener.OnClickItem(item.getEngCode(), item.getEngShortName());
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setSelectEngineeringCode(String eng_code) {
        this.selectedEngCode = eng_code;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    public void setDashed(Paint linePaint, boolean dashMode) {
        if (dashMode) {
            // Dashes of 5 pixels on and 5 off, applied to linePaint, which onDraw configures again
            // for each section.
            this.linePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        } else {
            this.linePaint.setPathEffect(new PathEffect());
        }
    }
}
