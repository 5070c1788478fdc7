/*
 * A custom-drawn row with a label on the left and a value on the right, optionally framed by a
 * background box, followed by an optional trailing icon and an optional bottom divider. init reads
 * sizes, colours and flags from XML attributes once and builds the paints. The setters only change
 * fields and call invalidate, so onDraw reapplies the sizes and colours to the paints on every
 * pass. Horizontal placement is worked out from the right edge inward: right margin, then icon,
 * then arrow margin, then the value box.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class ItemPercentView extends View{

    private Context context;

    /**
     * init replaces this with the attribute value, which is null when the attribute is absent;
     * onDraw then skips the value entirely.
     */
    private String valueText = "文字";
    private float valueSize = 18;
    private int iconWidth = 24;
    private int iconHeight = 24;
    private int valueColor = 0xFFFFFF;

    private int arrowMargin = 5;
    private Drawable icon = null;

    private String labelText = "文字";
    private float labelSize = 18;
    private int labelColor = 0xFFFFFF;
    private int labelMarginLeft = 10;

    private int rightMargin = 10;
    private boolean iconShow = true;
    private boolean textShow = true;

    private Paint valuePaint = null;
    private Paint labelPaint = null;
    private Paint dividerPaint = null;

    private boolean hasDivider = false;
    /**
     * Pixels reserved at the bottom for the divider; onDraw subtracts them from the height used
     * for centring.
     */
    private int dividerHeight = 2;

    private Drawable bgDrawable = null;
    /**
     * The attribute sizes replace these pixel defaults only when an icon drawable was resolved;
     * otherwise 60 by 22 raw pixels stay in use.
     */
    private int bgWidth = 60;
    private int bgHeight = 22;

    public ItemPercentView(Context context) {
        this(context, null);
    }

    public ItemPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemPercentView);

        this.valueText = typedArray.getString(R.styleable.ItemPercentView_itemPercentView_valueText);
        // A missing size attribute falls back to 16 converted from sp to pixels.
        this.valueSize = typedArray.getDimension(R.styleable.ItemPercentView_itemPercentView_valueSize, this.toPxFloat(16));
        this.valueColor = typedArray.getColor(R.styleable.ItemPercentView_itemPercentView_valueColor, getResources().getColor(R.color.item_text_color));

        this.labelText = typedArray.getString(R.styleable.ItemPercentView_itemPercentView_labelText);
        this.labelSize = typedArray.getDimension(R.styleable.ItemPercentView_itemPercentView_labelSize, this.toPxFloat(16));
        this.labelColor = typedArray.getColor(R.styleable.ItemPercentView_itemPercentView_labelColor, getResources().getColor(R.color.item_lb_text_color));

        this.bgDrawable = typedArray.getDrawable(R.styleable.ItemPercentView_itemPercentView_bgDrawable);

        this.icon = typedArray.getDrawable(R.styleable.ItemPercentView_itemPercentView_icon);
        // Falls back to a built-in arrow so the icon is normally non-null when iconShow is turned
        // on.
        if (this.icon == null) {
            this.icon = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
        }

        if (this.icon != null) {
            this.bgWidth = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.ItemPercentView_itemPercentView_bgWidth, this.toPx(65)));
            this.bgHeight = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.ItemPercentView_itemPercentView_bgHeight, this.toPx(25)));
        }

        this.arrowMargin = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.ItemPercentView_itemPercentView_arrowMargin, this.toPx(10)));

        this.iconWidth = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.ItemPercentView_itemPercentView_iconWidth, this.toPx(12)));
        this.iconHeight = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.ItemPercentView_itemPercentView_iconHeight, this.toPx(12)));

        this.labelMarginLeft = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.ItemPercentView_itemPercentView_labelMarginLeft, this.toPx(16)));
        this.rightMargin = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.ItemPercentView_itemPercentView_rightMargin, this.toPx(16)));
        // Both flags default to false, so without attributes or setters only the label and divider
        // are drawn.
        this.iconShow = typedArray.getBoolean(R.styleable.ItemPercentView_itemPercentView_iconShow, false);
        this.textShow = typedArray.getBoolean(R.styleable.ItemPercentView_itemPercentView_textShow, false);

        this.hasDivider = typedArray.getBoolean(R.styleable.ItemPercentView_itemPercentView_hasDivider, false);
        // The divider flag has already been read, so recycling here does not lose it.
        typedArray.recycle();
        // A shown divider is 1dp tall; a hidden one takes no height.
        if (hasDivider) {
            dividerHeight = ToolUtils.dpToPx(context, 1);
        } else {
            dividerHeight = 0;
        }

        // 初始化画笔
        this.valuePaint = new Paint();
        this.valuePaint.setColor(this.valueColor);
        this.valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Right alignment makes the x passed to drawText the right edge of the value text.
        this.valuePaint.setTextAlign(Paint.Align.RIGHT);
        this.valuePaint.setTextSize(valueSize);

        this.labelPaint = new Paint();
        this.labelPaint.setColor(labelColor);
        this.labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setTextAlign(Paint.Align.LEFT);
        this.labelPaint.setTextSize(labelSize);

        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(getResources().getColor(R.color.bgColor));
        this.dividerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reset each pass because the box branches switch alignment to CENTER, and the setters
        // never touch the paints.
        valuePaint.setTextSize(valueSize);
        valuePaint.setColor(valueColor);
        valuePaint.setTextAlign(Paint.Align.RIGHT);

        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelSize);

        int w = getWidth();
        // The height above the divider is used so that the label, value and icon centre within the
        // row rather than over the divider.
        int h = getHeight() - dividerHeight;

        Rect bounds = new Rect();

        // 绘制标签文本
        int labelWidth = 0;
        if (this.labelText != null) {

            labelPaint.getTextBounds(this.labelText, 0, labelText.length(), bounds);
            labelWidth = bounds.width();

            Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            // The font box is centred vertically; e.g. h=100, top=-20, bottom=5 gives fontHeight
            // 25 and a baseline of 50-12.5+20=57.5.
            float textBaseY = h/2 - fontHeight/2.0f - fontMetrics.top;
            canvas.drawText(this.labelText, this.labelMarginLeft, textBaseY, labelPaint);

        }

        // 绘制值文本
        if (textShow && this.valueText != null) {
            if (iconShow) {

                if (bgDrawable != null) {

                    // 绘制背景
                    bgDrawable.setBounds(w - rightMargin - iconWidth - arrowMargin - bgWidth, h/2 - bgHeight/2, w - rightMargin - iconWidth - arrowMargin, h/2 + bgHeight/2);
                    bgDrawable.draw(canvas);

                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    valuePaint.getTextBounds(valueText, 0, valueText.length(), bounds);
                    // Text is centred in the box horizontally; the baseline h/2 plus half the
                    // glyph-bounds height roughly centres it vertically.
                    canvas.drawText(valueText, w - rightMargin - iconWidth - arrowMargin - bgWidth/2, h/2 + bounds.height()/2, valuePaint);

                } else {

                    valuePaint.getTextBounds(valueText, 0, valueText.length(), bounds);
                    // Without a box, the value's right edge ends arrowMargin to the left of the
                    // icon.
                    canvas.drawText(valueText, w - rightMargin - iconWidth - arrowMargin, h/2 + bounds.height()/2, valuePaint);

                }

            } else {

                if (bgDrawable != null) {

                    // 绘制背景
                    bgDrawable.setBounds(w - rightMargin - bgWidth, h/2 - bgHeight/2, w - rightMargin, h/2 + bgHeight/2);
                    bgDrawable.draw(canvas);

                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    valuePaint.getTextBounds(valueText, 0, valueText.length(), bounds);
                    canvas.drawText(valueText, w - rightMargin - bgWidth/2, h/2 + bounds.height()/2, valuePaint);

                } else {

                    valuePaint.getTextBounds(valueText, 0, valueText.length(), bounds);
                    canvas.drawText(valueText, w - rightMargin, h/2 + bounds.height()/2, valuePaint);

                }

            }
        }

        // 绘制图标
        if (iconShow) {
            // The icon's right edge is at w - rightMargin and it is centred in the row above the
            // divider.
            icon.setBounds(w - rightMargin - iconWidth, h/2 - iconHeight/2, w - rightMargin, h/2 + iconHeight/2);
            icon.draw(canvas);
        }

        if (hasDivider) {
            // The divider is inset by the label margin on the left and runs to the full width on
            // the right.
            canvas.drawRect(labelMarginLeft, h, w, h + dividerHeight, dividerPaint);
        }

    }

    public void setTextShow(boolean textShow) {
        this.textShow = textShow;
        invalidate();
    }

    public void setIconShow(boolean iconShow) {
        this.iconShow = iconShow;
        invalidate();
    }

    public void setColors(int labelColor, int valueColor) {
        this.valueColor = valueColor;
        this.labelColor = labelColor;
        invalidate();
    }

    /**
     * 数值框背景
     */
    public void setBg(Drawable drawable) {
        this.bgDrawable = drawable;
        invalidate();
    }

    /**
     * 数值框背景大小
     */
    public void setBgSize(int width, int height) {
        this.bgWidth = width;
        this.bgHeight = height;
        invalidate();
    }

    public void setValueColor(int color) {
        this.valueColor = color;
        invalidate();
    }

    /**
     * 设置标签、值
     * @param label 标签
     * @param value 值
     */
    public void setLabelAndValue(String label, String value) {
        this.labelText = label;
        this.valueText = value;
        invalidate();
    }

    /**
     * 设置值文本（文字）
     */
    public void setValue(String text) {
        this.valueText = text;
        invalidate();
    }

    /**
     * 设置值文本（数字）
     */
    public void setValue(int v) {
        this.valueText = Integer.toString(v);
        invalidate();
    }

    /**
     * 获取值文本
     */
    public String getValue() {
        return this.valueText;
    }

    /**
     * 设置标签文本
     */
    public void setLabel(String text) {
        this.labelText = text;
        invalidate();
    }

    /**
     * 设置文字大小
     */
    public void setTextSizes(float labelSize, float valueSize) {
        this.valueSize = valueSize;
        this.labelSize = labelSize;
        invalidate();
    }

    /**
     * 设置图标文件
     */
    public void setIcon(int resourceId) {
        this.icon = ToolUtils.getDrawableCompat(getContext(), resourceId);
        invalidate();
    }

    /**
     * 设置是否显示下线（分隔线）
     */
    public void setHasDivider(boolean has) {
        // The height is recomputed here too, because onDraw derives the content height from
        // dividerHeight.
        if (has) {
            dividerHeight = ToolUtils.dpToPx(context, 1);
        } else {
            dividerHeight = 0;
        }
        hasDivider = has;
        invalidate();
    }

    /**
     * In the layout editor preview a fixed scale of 2 is used instead of ToolUtils.
     */
    private int toPx(float dp) {
        if (isInEditMode())
            return Math.round(dp * 2.0F);

        return ToolUtils.dpToPx(dp);
    }

    /**
     * Same editor-preview scaling as toPx, used for text sizes.
     */
    private float toPxFloat(float sp) {
        if (isInEditMode())
            return sp * 2.0F;

        return ToolUtils.spToPx(sp);
    }

}
