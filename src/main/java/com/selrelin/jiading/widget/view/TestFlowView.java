/*
 * Draws a step-flow chart on a canvas from a list of Item objects placed on a 1-based grid of
 * columns and rows. setList turns each item's grid cell into pixel centers and sizes, and resizes
 * the view to fit the largest cell used. onDraw then draws each item as a circle, a rectangle, a
 * diamond or a polyline connector. A connector finds the items at its two ends by step code and
 * attaches to their edges. handleTouch turns a short press into handleClick, which reports the
 * stepId of the first item whose box holds the press point to the registered OnItemClickListener.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.selrelin.jiading.model.eventflow.Item;
import com.selrelin.jiading.model.eventflow.Value;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * Custom View whose layout state lives in the Item objects it is given: setList writes center and
 * size into each item, and drawing and hit-testing read those values back.
 */
public class TestFlowView extends View {

    /**
     * Callback for a short tap on an item; it receives the int stepId of the hit item, widened to
     * long.
     */
    public interface OnItemClickListener {
        void onItemClick(long stepId);
    }

    private Paint borderPaint; // 边框
    private Paint statusPaint; // 状态
    private Paint textPaint; // 步骤名称
    private Paint personPaint; // 节点负责人
    private Paint timePaint;   // 节点完成时间
    private Paint linkPaint; // 线

    private Paint donePaint; // 完成
    private Paint doingPaint; // 执行中
    private Paint idlePaint; // 未启动
    private Paint circleTextPaint;
    private Paint labelBackgroundPaint;  // 标签背景

    private OnItemClickListener listener;

    // 是否按下
    private boolean pressed  = false;

    /**
     * Time of the last ACTION_DOWN in epoch milliseconds, or -1 when no press is tracked;
     * ACTION_UP compares against it for the 200 ms tap limit.
     */
    private long pressTime = -1;

    /**
     * Coordinates of the last ACTION_DOWN; the click is hit-tested at these, not at the position
     * where the finger was lifted.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * These pixel defaults are all overwritten with dp-based values in initPaints, which the
     * constructors call before any layout or drawing.
     */
    private int columnWidth = 400; // 宽
    private int rowHeight = 250; // 长
    private int marginLeft = 100;
    private int marginTop = 50;

    /**
     * circleRadius sizes the numbered badge on rectangles and diamonds; iconRadius sizes step type
     * 1 circles and sets their box to twice that radius.
     */
    private int circleRadius = 30,iconRadius = 40;

    /**
     * Held by reference; setList writes pixel geometry into these same Item objects, so the
     * caller's list and the view share that state.
     */
    private List<Item> items;

    /**
     * Vertical offsets measured down from an item's top edge; the plain set is used for rectangles
     * and the Alt set for diamonds.
     */
    private int stepNameOffset = 46, personOffset = 96, doneOffset = 128, stepNameOffsetAlt = 46,personOffsetAlt = 96, doneOffsetAlt = 128;

    public TestFlowView(Context context) {
        this(context, null);
    }

    public TestFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Converts every dimension from dp or sp to pixels first, because setList and the draw methods
     * read only these fields.
     */
    private void initPaints() {
        marginLeft = ToolUtils.dpToPx(50);
        marginTop = ToolUtils.dpToPx(25);

        columnWidth = ToolUtils.dpToPx(168);
        rowHeight = ToolUtils.dpToPx(90);

        iconRadius = ToolUtils.dpToPx(20);
        circleRadius = ToolUtils.dpToPx(12);

        stepNameOffset = ToolUtils.dpToPx(23);
        personOffset = ToolUtils.dpToPx(53);
        doneOffset = ToolUtils.dpToPx(64);

        stepNameOffsetAlt = ToolUtils.dpToPx(20);
        personOffsetAlt = ToolUtils.dpToPx(53);
        doneOffsetAlt = ToolUtils.dpToPx(86);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(ToolUtils.dpToPx(2));
        borderPaint.setColor(0xffbff3cf);
        borderPaint.setStyle(Paint.Style.STROKE);

        statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusPaint.setStrokeWidth(ToolUtils.dpToPx(2));
        statusPaint.setColor(0xffbff3cf);
        statusPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff4a4a4a);
        textPaint.setTextSize(ToolUtils.spToPx(15));
        textPaint.setTextAlign(Paint.Align.CENTER);

        personPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        personPaint.setColor(0xff7e8785);
        personPaint.setTextSize(ToolUtils.spToPx(13));
        personPaint.setTextAlign(Paint.Align.CENTER);

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(0xff7e7f87);
        timePaint.setTextSize(ToolUtils.spToPx(12));
        timePaint.setTextAlign(Paint.Align.CENTER);

        linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linkPaint.setStrokeWidth(ToolUtils.dpToPx(2));
        linkPaint.setColor(0xff5ee085);
        linkPaint.setStyle(Paint.Style.STROKE);

        donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        donePaint.setColor(0xff5ee085);

        doingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        doingPaint.setColor(0xff179efd);

        idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        idlePaint.setColor(0xffe5e5e5);

        circleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleTextPaint.setColor(0xffffffff);
        circleTextPaint.setTextSize(ToolUtils.spToPx(14));
        circleTextPaint.setTextAlign(Paint.Align.CENTER);

        labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBackgroundPaint.setColor(0xffffffff);
        labelBackgroundPaint.setStrokeWidth(0);
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The list must be non-null here, since it is iterated directly. Sizes are computed with the
     * current columnWidth, rowHeight and margins, so a later change to those needs another setList
     * call.
     */
    public void setList(List<Item> list) {
        this.items = list;
        int maxX = 0, maxY = 0;
        for (Item item : list) {
            // Grid values are 1-based, and the center is the middle of the cell. For example, with
            // columnWidth 336 and marginLeft 100, xvalue 2 gives 672 - 168 + 100 = 604.
            item.setCenterX(item.getXvalue() * columnWidth - columnWidth / 2 + marginLeft);
            item.setCenterY(item.getYvalue() * rowHeight - rowHeight / 2 + marginTop);
            // Type 1 items are circles, so their hit box is a square that holds the circle. Type 3
            // boxes are 10dp wider and 20dp taller than a cell. Every other type, connectors
            // included, gets a box one cell in size.
            if (item.getStepType() == 1) {
                item.setWidth(iconRadius * 2);
                item.setHeight(iconRadius * 2);
                // A type 1 item whose step code is "0" is pushed down by an extra marginTop from
                // its cell center.
                if("0".equals(item.getStepCode())){
                    item.setCenterY(item.getYvalue() * rowHeight - rowHeight / 2 + marginTop + marginTop);
                }
            } else if(item.getStepType() == 3){
                item.setWidth(columnWidth + ToolUtils.dpToPx(10));
                item.setHeight(rowHeight + ToolUtils.dpToPx(20));
            } else {
                item.setWidth(columnWidth);
                item.setHeight(rowHeight);
            }
            // Tracks the largest grid column and row reached by any item or any bend point, so
            // that polylines which go past the last item still fit inside the view.
            maxX = Math.max(item.getXvalue(), maxX);
            maxY = Math.max(item.getYvalue(), maxY);
            if (item.getPoints() == null || item.getPoints().size() == 0) {
                continue;
            }
            for (Value value : item.getPoints()) {
                maxX = Math.max(value.getxValue(), maxX);
                maxY = Math.max(value.getyValue(), maxY);
            }
        }
        // One margin on each side of the used columns. For example, with maxX 3, columnWidth 336
        // and marginLeft 100, the width is 100 + 1008 + 100 = 1208 px.
        int width = marginLeft + maxX * columnWidth + marginLeft;
        int height = marginTop + maxY * rowHeight + marginTop;
        // Layout params are null until the view has been given some, for example by being added to
        // a parent. In that case only the redraw below happens and the size stays as it is.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole canvas with white on every pass, before the early return, so an empty
        // list shows a blank white area.
        canvas.drawColor(Color.WHITE);
        if (items == null || items.size() == 0) {
            return;
        }
        // Items are drawn in list order, so a later item paints over any earlier one it overlaps,
        // connectors included.
        for (Item item : items) {
            drawItem(canvas, item);
        }
    }

    /**
     * Chooses the drawing by step type; a type other than 1, 2, 3 or 5 is not drawn but still
     * takes part in hit-testing.
     */
    private void drawItem(Canvas canvas, Item item) {
        if (item.getStepType() == 1) { // 圆形
            drawCircleStep(canvas, item.getCenterX(), item.getCenterY(), iconRadius, item.getStepName(), item.getStatus());
        } else if (item.getStepType() == 2) { // 矩形
            drawRectStep(canvas, item);
        } else if (item.getStepType() == 3) { // 菱形
            drawDiamondStep(canvas, item);
        } else if (item.getStepType() == 5) { // 转折线
            drawPolylineStep(canvas, item);
        }
    }

    /**
     * 线
     *
     * @param canvas
     * @param item
     */
    private void drawPolylineStep(Canvas canvas, Item item) {
        // A connector names its two ends by step code; if either code has no matching item, the
        // connector is skipped.
        Item prevItem = findItemByCode(item.getPrevStep());
        Item nextItem = findItemByCode(item.getNextStep());
        if (nextItem == null || prevItem == null) {
            return;
        }
        // With no bend points, the two items are joined directly, and no label is drawn.
        if (item.getPoints() == null || item.getPoints().size() == 0) {
            // 直接连接两个元素
            drawDirectLink(canvas, prevItem, nextItem);
            return;
        }
        List<Value> points = item.getPoints();
        Value value = points.get(0);
        // One bend point gives two legs: the labelled leg from the previous item to the point,
        // then the leg from the point to the next item drawn below. With more points the first leg
        // has no label, and each inner segment draws its own copy of the step name.
        if (item.getPoints().size() == 1) {
            // 点和元素连接
            drawItemToPointWithLabel(canvas, prevItem, value, item.getStepName());
        } else {
            drawItemToPoint(canvas, prevItem, value);
            for (int i = 0; i < item.getPoints().size() - 1; i++) {
                drawSegmentWithLabel(canvas, item.getPoints().get(i), item.getPoints().get(i + 1), item.getStepName());
            }
        }
        // The last bend point is always joined to the next item, whatever the number of points.
        drawItemToPoint(canvas, nextItem, item.getPoints().get(item.getPoints().size() - 1));
    }

    /**
     * 两个元素直接连接线
     *
     * @param canvas
     * @param item1
     * @param item2
     */
    private void drawDirectLink(Canvas canvas, Item item1, Item item2) {
        // Only joins items that share a row or a column. When they differ in both, or sit in the
        // same cell, nothing is drawn.
        if (item1.getXvalue() > item2.getXvalue()) {
            // item1 is to the right of item2 in this branch, so a horizontal line runs from
            // item1's left edge to item2's right edge.
            if (item1.getYvalue() <= item2.getYvalue()) {
                // 1,2 level
                if (item1.getYvalue() == item2.getYvalue()) {
                    // 水平向左
                    canvas.drawLine(item1.getCenterX() - item1.getWidth() / 2, item1.getCenterY(), item2.getCenterX() + item2.getWidth() / 2, item2.getCenterY(), linkPaint);
                }
            }
        } else if (item1.getXvalue() == item2.getXvalue()) {
            // 同一列
            if (item1.getYvalue() > item2.getYvalue()) {
                // 上
                canvas.drawLine(item1.getCenterX(), item1.getCenterY() - item1.getHeight() / 2, item2.getCenterX(), item2.getCenterY() + item2.getHeight() / 2, linkPaint);
            } else {
                // item1 is above item2 in the same column, so the line runs from item2's top edge
                // to item1's bottom edge; the same cell draws nothing.
                if (item1.getYvalue() != item2.getYvalue()) {
                    // 下
                    canvas.drawLine(item2.getCenterX(), item2.getCenterY() - item2.getHeight() / 2, item1.getCenterX(), item1.getCenterY() + item1.getHeight() / 2, linkPaint);
                }
            }
        } else {
            // item1 is to the left of item2, so a same-row line runs from item2's left edge to
            // item1's right edge.
            if (item1.getYvalue() <= item2.getYvalue()) {
                if (item1.getYvalue() == item2.getYvalue()) {
                    // 水平向右
                    canvas.drawLine(item2.getCenterX() - item2.getWidth() / 2, item2.getCenterY(), item1.getCenterX() + item1.getWidth() / 2, item1.getCenterY(), linkPaint);
                }
            }
        }
    }

    /**
     * 带标签
     *
     * @param canvas
     * @param point1
     * @param point2
     * @param text
     */
    private void drawSegmentWithLabel(Canvas canvas, Value point1, Value point2, String text) {
        // Bend points use the same cell-center formula as setList. They are not items, so no edge
        // offset applies.
        int x1 = point1.getxValue() * columnWidth - columnWidth / 2 + marginLeft;
        int y1 = point1.getyValue() * rowHeight - rowHeight / 2 + marginTop;
        int x2 = point2.getxValue() * columnWidth - columnWidth / 2 + marginLeft;
        int y2 = point2.getyValue() * rowHeight - rowHeight / 2 + marginTop;
        canvas.drawLine(x1, y1, x2, y2, linkPaint);
        // The label center is the midpoint of the two cell centers worked out in one expression.
        // For example, x values 1 and 3 give (4w - w) / 2 = 1.5w, which is the same as the center
        // of column 2, 2w - w/2.
        drawLabel(canvas, text, ((point1.getxValue() + point2.getxValue()) * columnWidth - columnWidth) / 2 + marginLeft, ((point1.getyValue() + point2.getyValue()) * rowHeight - rowHeight) / 2 + marginTop);
    }

    /**
     * 点和元素连接
     *
     * @param canvas
     * @param item
     * @param point
     */
    private void drawItemToPoint(Canvas canvas, Item item, Value point) {
        // Picks the item edge to attach to from the grid positions alone. A point in a column to
        // the left uses the left edge, and a point in a column to the right uses the right edge,
        // both at the item's center height, so differing rows give a slanted line.
        int cx = point.getxValue() * columnWidth - columnWidth / 2 + marginLeft;
        int cy = point.getyValue() * rowHeight - rowHeight / 2 + marginTop;
        // In the same column, a point above uses the top edge and a point below uses the bottom
        // edge. A point in the item's own cell draws nothing.
        if (item.getXvalue() > point.getxValue()) {
            // 下点停留在bar最左边
            canvas.drawLine(item.getCenterX() - item.getWidth() / 2, item.getCenterY(), cx, cy, linkPaint);
        } else if (item.getXvalue() == point.getxValue()) {
            // 竖线
            if (item.getYvalue() > point.getyValue()) {
                // 上
                canvas.drawLine(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, cx, cy, linkPaint);
            } else if (item.getYvalue() != point.getyValue()) {
                // 下
                canvas.drawLine(item.getCenterX(), item.getCenterY() + item.getHeight() / 2, cx, cy, linkPaint);
            }
        } else {
            // 上点停留在bar最右边
            canvas.drawLine(item.getCenterX() + item.getWidth() / 2, item.getCenterY(), cx, cy, linkPaint);
        }
    }

    /**
     * 点和元素连接，带文字
     *
     * @param canvas
     * @param item
     * @param point
     * @param text
     */
    private void drawItemToPointWithLabel(Canvas canvas, Item item, Value point, String text) {
        // Same edge choice as drawItemToPoint, and each case also centers the label between the
        // chosen edge point and the bend point.
        int cx = point.getxValue() * columnWidth - columnWidth / 2 + marginLeft;
        int cy = point.getyValue() * rowHeight - rowHeight / 2 + marginTop;
        if (item.getXvalue() > point.getxValue()) {
            // 下点停留在bar最左边
            canvas.drawLine(item.getCenterX() - item.getWidth() / 2, item.getCenterY(), cx, cy, linkPaint);
            // Integer midpoint of the left-edge anchor and the point. For example, an anchor x of
            // 400 and a point x of 200 put the label at x 300.
            drawLabel(canvas, text, (item.getCenterX() - item.getWidth() / 2 + cx) / 2, (item.getCenterY() + cy) / 2);
        } else if (item.getXvalue() == point.getxValue()) {
            // 竖线
            if (item.getYvalue() > point.getyValue()) {
                // 上
                canvas.drawLine(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, cx, cy, linkPaint);
                drawLabel(canvas, text, item.getCenterX(), (item.getCenterY() - item.getHeight() / 2 + cy) / 2);
            } else if (item.getYvalue() != point.getyValue()) {
                // 下
                canvas.drawLine(item.getCenterX(), item.getCenterY() + item.getHeight() / 2, cx, cy, linkPaint);
                drawLabel(canvas, text, item.getCenterX(), (item.getCenterY() + item.getHeight() / 2 + cy) / 2);
            }
        } else {
            // 上点停留在bar最右边
            canvas.drawLine(item.getCenterX() + item.getWidth() / 2, item.getCenterY(), cx, cy, linkPaint);
            drawLabel(canvas, text, (item.getCenterX() + item.getWidth() / 2 + cx) / 2, (item.getCenterY() + cy) / 2);
        }
    }

    /**
     * 转折线上方标签
     *
     * @param canvas
     * @param label
     * @param centerX
     * @param centerY
     */
    private void drawLabel(Canvas canvas, String label, int centerX, int centerY) {
        // Empty or null labels draw neither background nor text.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        Rect rect = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), rect);
        // An opaque white box, padded 8dp past the measured text on each side, hides the link line
        // behind the label.
        int gap = ToolUtils.dpToPx(8);
        canvas.drawRect(centerX - rect.width() / 2 - gap, centerY - rect.height() / 2 - gap, rect.width() / 2 + centerX + gap, rect.height() / 2 + centerY + gap, labelBackgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float fm = metrics.bottom - metrics.top;
        // FontMetrics.top is negative, so this centers the full line height on centerY. For
        // example, top -20 and bottom 5 give a baseline of centerY + 7.5, and the glyphs span
        // centerY ± 12.5.
        float baseY = centerY - fm / 2 - metrics.top; // baseY在中间位置向下移动，使用绘制的文本居中
        canvas.drawText(label, centerX, baseY, textPaint);
    }

    /**
     * 根据code查询元素
     *
     * @param code
     * @return
     */
    private Item findItemByCode(String code) {
        // Linear scan that returns the first item whose step code equals code, or null when the
        // code is empty or there are no items.
        if (TextUtils.isEmpty(code) || items == null || items.size() == 0) {
            return null;
        }
        for (Item item : items) {
            if (code.equals(item.getStepCode())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 画圆
     *
     * @param canvas
     * @param centerX
     * @param centerY
     * @param radius
     * @param stepId
     */
    private void drawCircleStep(Canvas canvas, int centerX, int centerY, int radius, String stepId, int status) {
        // Expects a non-null label, since its length is measured. Only status 2 uses donePaint;
        // every other status uses idlePaint.
        Rect rect = new Rect();
        if(status==2){
            canvas.drawCircle(centerX, centerY, radius, donePaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, idlePaint);
        }

        // The baseline is shifted down by half the measured text height, which centers digits and
        // capitals near centerY.
        circleTextPaint.getTextBounds(stepId, 0, stepId.length(), rect);
        canvas.drawText(stepId, centerX, centerY + rect.height() / 2, circleTextPaint);
    }

    /**
     * 画矩形
     *
     * @param canvas
     * @param item
     */
    private void drawRectStep(Canvas canvas, Item item) {
        // The badge shows the numeric stepId as text, not the step name.
        Rect rect = new Rect();
        String id = Integer.toString(item.getStepId());
        // The border stroke is drawn first, then the status fill over the same rectangle.
        canvas.drawRect(item.getCenterX() - item.getWidth() / 2, item.getCenterY() - item.getHeight() / 2, item.getCenterX() + item.getWidth() / 2, item.getCenterY() + item.getHeight() / 2, borderPaint);
        // The fill colors all use alpha 0x7f, so the fill is half translucent over the white
        // background.
        canvas.drawRect(item.getCenterX() - item.getWidth() / 2, item.getCenterY() - item.getHeight() / 2, item.getCenterX() + item.getWidth() / 2, item.getCenterY() + item.getHeight() / 2, selectStatusPaint(item.getStatus()));
        // Without a step name only the box is drawn: no badge, name, person or time.
        String name = item.getStepName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The badge circle is centered on the middle of the top edge, so half of it sits above the
        // box. Status 2 and 1 get their own paints, and 0 and any other value share idlePaint.
        if (item.getStatus() == 2) {
            canvas.drawCircle(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, circleRadius, donePaint);
        } else if(item.getStatus() == 1) {
            canvas.drawCircle(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, circleRadius, doingPaint);
        } else if(item.getStatus() == 0){
            canvas.drawCircle(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, circleRadius, idlePaint);
        } else {
            canvas.drawCircle(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, circleRadius, idlePaint);
        }
        circleTextPaint.getTextBounds(id, 0, id.length(), rect);
        canvas.drawText(id, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + rect.height() / 2, circleTextPaint);
        // Status 2 lifts the name by 5dp and adds the done time below the person, using the same
        // top-edge offsets as the other branch.
        if (item.getStatus() == 2) {

            textPaint.getTextBounds(name, 0, name.length(), rect);
            canvas.drawText(name, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + stepNameOffset + rect.height() - ToolUtils.dpToPx(5), textPaint); // 方框

            // Expects a non-null person, since length() is called on it.
            String person = item.getPerson();

            // Names longer than 12 characters wrap onto two lines. At 24 or more they are first
            // cut to 23 characters plus an ellipsis. For example, 30 characters become 24 and
            // split 12 and 12, and 15 characters split at ceil(7.5) = 8, giving 8 and 7.
            if (person.length() > 12) {
                if (person.length() >= 24) {
                    person = person.substring(0, 23) + "\u2026";
                }
                int point = (int) Math.ceil(person.length() * 0.5f);
                person = person.substring(0, point) + "\n" + person.substring(point);
            }

            // 负责人两行显示
            drawCenteredText(canvas, person, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + personOffset, personPaint); // 方框
            // 完成时间
            canvas.drawText(item.getDoneTime(), item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + doneOffset + ToolUtils.dpToPx(18), timePaint); // 方框
        } else {
            // The same name and person layout as the status 2 branch, without the 5dp lift and
            // without the done time.
            textPaint.getTextBounds(name, 0, name.length(), rect);
            canvas.drawText(name, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + stepNameOffset + rect.height(), textPaint); // 方框

            String person = item.getPerson();

            if (person.length() > 12) {
                if (person.length() >= 24) {
                    person = person.substring(0, 23) + "\u2026";
                }
                int point = (int) Math.ceil(person.length() * 0.5f);
                person = person.substring(0, point) + "\n" + person.substring(point);
            }

            // 负责人两行显示
            drawCenteredText(canvas, person, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + personOffset, personPaint); // 方框
        }


    }

    /**
     * 状态颜色
     *
     * @param status
     * @return
     */
    private Paint selectStatusPaint(int status) {
        // Sets the color on the one shared statusPaint and returns it, so the color lasts only
        // until the next call; status 1 falls into the default branch.
        if (status == 0) {
            statusPaint.setColor(0x7ffbfcff);
        } else if (status == 2) {
            statusPaint.setColor(0x7feeffdc);
        } else if (status == 3) {
            statusPaint.setColor(0x7fd9faeb);
        } else if (status == 4) {
            statusPaint.setColor(0x7fffbdbd);
        } else {
            statusPaint.setColor(0x7ffbfcff);
        }
        return statusPaint;
    }

    /**
     * 画菱形
     *
     * @param canvas
     * @param item
     */
    private void drawDiamondStep(Canvas canvas, Item item) {
        // The diamond's corners are the midpoints of the item's box edges, and its box is the
        // enlarged type 3 size set in setList.
        Rect rect = new Rect();
        String id = Integer.toString(item.getStepId());
        Path path = new Path();
        path.moveTo(item.getCenterX() - item.getWidth() / 2, item.getCenterY());
        path.lineTo(item.getCenterX(), item.getCenterY() - item.getHeight() / 2);
        path.lineTo(item.getCenterX() + item.getWidth() / 2, item.getCenterY());
        path.lineTo(item.getCenterX(), item.getCenterY() + item.getHeight() / 2);
        path.close();
        // The border is stroked first and then filled with the translucent status color, as for
        // rectangles.
        canvas.drawPath(path, borderPaint);
        canvas.drawPath(path, selectStatusPaint(item.getStatus()));
        // An empty name skips the badge and all text, as in drawRectStep.
        String name = item.getStepName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (item.getStatus() == 2) {
            canvas.drawCircle(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, circleRadius, donePaint);
        } else if(item.getStatus() == 1) {
            canvas.drawCircle(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, circleRadius, doingPaint);
        } else if(item.getStatus() == 0){
            canvas.drawCircle(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, circleRadius, idlePaint);
        } else {
            canvas.drawCircle(item.getCenterX(), item.getCenterY() - item.getHeight() / 2, circleRadius, idlePaint);
        }
        circleTextPaint.getTextBounds(id, 0, id.length(), rect);
        canvas.drawText(id, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + rect.height() / 2, circleTextPaint);

        // The person text wraps by the same 12 and 24 character rules as for rectangles. Whether
        // it wrapped then decides where the name goes and how the done time is drawn.
        String person = item.getPerson();

        if (person.length() > 12) {
            if (person.length() >= 24) {
                person = person.substring(0, 23) + "\u2026";
            }
            int point = (int) Math.ceil(person.length() * 0.5f);
            person = person.substring(0, point) + "\n" + person.substring(point);
        }

        // 负责人两行显示
        drawCenteredText(canvas, person, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + personOffsetAlt, personPaint); // 菱形
        // A one-line person moves the name 5dp lower than a wrapped person does.
        if (person.contains("\n")) {
            textPaint.getTextBounds(name, 0, name.length(), rect);
            canvas.drawText(name, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + stepNameOffsetAlt + rect.height(), textPaint); // 菱形
        } else {
            textPaint.getTextBounds(name, 0, name.length(), rect);
            canvas.drawText(name, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + stepNameOffsetAlt + rect.height() + ToolUtils.dpToPx(5), textPaint); // 菱形
        }
        // Only status 2 shows the done time. It goes on one line, 14dp higher, when the person
        // fits on one line. Otherwise each space becomes a line break and the lines are spaced at
        // 1.1 times the text height.
        if (item.getStatus() == 2) {
            // 是否有负责人两行显示
            if (!person.contains("\n")) {
                drawCenteredText(canvas, item.getDoneTime(), item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + doneOffsetAlt - ToolUtils.dpToPx(14), timePaint); // 方框一行

            } else {
                String time = item.getDoneTime().replace(" ", "\n");
                drawMultilineText(canvas, time, item.getCenterX(), item.getCenterY() - item.getHeight() / 2 + doneOffsetAlt, timePaint, 1.1f);
            }
        }
    }

    /**
     * 画多行文本
     *
     * @param canvas
     * @param str
     * @param x
     * @param y
     * @param paint
     * @param lineSpace
     */
    private void drawMultilineText(Canvas canvas, String str, int x, int y, Paint paint, float lineSpace) {
        // Centers a block of lines on y. The line height comes from the bounds of the whole
        // string, so every line uses the same step.
        String[] array = str.split("\n");
        int count = array.length;
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int textHeight = rect.height();
        for (int i = 0; i < count; i++) {
            String text = array[i];
            int baseY = 0;
            // With an even count and spacing 1, two lines get baselines at y and y + h, so the
            // block spans y - h to y + h. With spacing 1.1, both baselines move apart by 0.05h.
            if (count % 2 == 0) {
                baseY = Math.round((i + 1 - count / 2) * textHeight * lineSpace) + y - Math.round((lineSpace - 1) * textHeight / 2);
            } else {
                // With an odd count, the middle line is centered on y. For example, one line gets
                // its baseline at y + h/2, and with three lines the first sits h higher.
                baseY = rect.height() / 2 + y + Math.round((i - (count - 1) / 2) * textHeight * lineSpace);
            }
            canvas.drawText(text, x, baseY, paint);
        }
    }

    private void drawCenteredText(Canvas canvas, String str, int x, int y, Paint paint) {
        drawMultilineText(canvas, str, x, y, paint, 1f);
    }

    /**
     * Not an onTouchEvent override; the owner must forward events to it. Movement between down and
     * up is not checked, only the elapsed time.
     */
    public boolean handleTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressed = true;
                pressTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (pressed) {
                    // A release within 200 ms of the press counts as a click, hit-tested at the
                    // press position.
                    if (System.currentTimeMillis() - pressTime <= 200) {
                        handleClick(downX, downY);
                    }
                }
                pressed = false;
                // Resetting here means a second ACTION_UP without a new ACTION_DOWN cannot fire
                // another click.
                pressTime = -1;
                break;
            }
        }
        // Passes the event on to the base View handling and returns its result.
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing without a listener, which it checks before reading the items.
     */
    public void handleClick(float x2, float y2) {

        if (listener == null) {
            return;
        }

        // Reports only the first matching item in list order. Type 5 connectors have cell-sized
        // boxes too, so one listed earlier can take the tap.
        for (Item item : items) {

            int centerX = item.getCenterX();
            int centerY = item.getCenterY();
            // Strict comparisons, so a point exactly on a box edge is not a hit.
            if (x2 > centerX - item.getWidth() / 2 && x2 < centerX + item.getWidth() / 2 && y2 > centerY - item.getHeight() / 2 && y2 < centerY + item.getHeight() / 2) {

                listener.onItemClick(item.getStepId());
                break;
            }

        }
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
