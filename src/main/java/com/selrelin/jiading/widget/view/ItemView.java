/*
 * Draws a whole form row on a canvas with no child views: a left label, a value (or its hint when
 * the value is empty), an optional trailing icon and an optional bottom divider. init reads the
 * XML attributes into fields and builds three paints. onDraw rebuilds the display text and text
 * layouts from those fields on every pass, so each setter only stores a field and calls
 * invalidate. The label is measured and drawn first because its clipped width decides where the
 * value area starts, followed by the value, the icon and the divider.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class ItemView extends View {
    private Context context;

    //value的值
    private String value = "";
    //没value的时候的提示
    private String hint = "请选择";
    //显示内容的文字大小
    private float valueTextSize = 18f;
    //icon宽高的大小
    private int iconWidth = 24;
    private int iconHeight = 24;
    //value文字的颜色
    private int valueColor = 0x4a4a4a;
    //提示文字的颜色
    private int hintColor = 0xbebebe;
    //内部label 与 value间距
    private int innerSpacing = 5;
    //icon图标
    private Drawable icon = null;
    //左方文本
    private String label = "文字";
    //左方文字最大宽度
    private int labelMaxWidth = 150;

    //左方文字大小
    private float labelTextSize = 18f;
    //左方文字颜色
    private int labelColor = 0xffffff;
    //整个组件距离padding值
    private int paddingStart = 10, paddingEnd = 10;

    //是否显示图标
    private boolean iconShow = true;
    //是否显示文字
    private boolean textShow = true;
    //画笔
    private Paint valuePaint = null;
    private Paint labelPaint = null;
    private Paint dividerPaint = null;
    //分割线
    private boolean hasDivider = false;
    //分割线高度
    private int dividerHeight = 2;
    //文字对齐方式,默认右。0右，1左
    private int textAlign = 0;
    //右边文字显示多少行
    private int maxLines = 1;
    //lb文字超出宽度的时候的样式，参考系统textview
    private int labelEllipsize = 2;
    //显示文本
    private String displayText = "";
    private String strTxt;

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        //valueText
        value = typedArray.getString(R.styleable.ItemView_itemView_value);
        valueTextSize = typedArray.getDimension(R.styleable.ItemView_itemView_valueTextSize, spToPx(16));
        valueColor = typedArray.getColor(R.styleable.ItemView_itemView_valueColor, getResources().getColor(R.color.item_text_color));
        hintColor = typedArray.getColor(R.styleable.ItemView_itemView_hintColor, getResources().getColor(R.color.item_text_tip_color));
        hint = typedArray.getString(R.styleable.ItemView_itemView_hint);
        if (TextUtils.isEmpty(hint))
            hint = "";
        //label
        label = typedArray.getString(R.styleable.ItemView_itemView_label);
        labelTextSize = typedArray.getDimension(R.styleable.ItemView_itemView_labelTextSize, spToPx(16));
        // onDraw clips the label only when this ends up positive; the -2 default is meant to leave
        // it unclipped.
        labelMaxWidth = ToolUtils.scaleSize(typedArray.getDimension(R.styleable.ItemView_itemView_labelMaxWidth, -2));
        labelColor = typedArray.getColor(R.styleable.ItemView_itemView_labelColor, getResources().getColor(R.color.item_lb_text_color));
        // onDraw maps 1, 2 and 3 to START, MIDDLE and END ellipsis; the default 0, and any other
        // value, gets no ellipsis, and a long label wraps onto several lines within labelMaxWidth.
        labelEllipsize = typedArray.getInteger(R.styleable.ItemView_itemView_labelEllipsize, 0);
        // The default of 2 means wrapText runs on the value unless a single line is requested.
        maxLines = typedArray.getInteger(R.styleable.ItemView_itemView_maxLines, 2);
        //icon
        icon = typedArray.getDrawable(R.styleable.ItemView_itemView_icon);
        // A fallback drawable is loaded when no icon attribute is set, so onDraw can draw the icon
        // without a null check.
        if (icon == null) {
            icon = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
        }
        //间距
        innerSpacing = typedArray.getDimensionPixelSize(R.styleable.ItemView_itemView_innerSpacing, dpToPx(10));
        innerSpacing = ToolUtils.scaleSize(innerSpacing);
        //icon宽高
        iconWidth = typedArray.getDimensionPixelSize(R.styleable.ItemView_itemView_iconWidth, dpToPx(12));
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.ItemView_itemView_iconHeight, dpToPx(12));
        iconWidth = ToolUtils.scaleSize(iconWidth);
        iconHeight = ToolUtils.scaleSize(iconHeight);
        //paddding 值
        paddingStart = typedArray.getDimensionPixelSize(R.styleable.ItemView_itemView_paddingStart, dpToPx(16));
        paddingEnd = typedArray.getDimensionPixelSize(R.styleable.ItemView_itemView_paddingEnd, dpToPx(16));
        paddingStart = ToolUtils.scaleSize(paddingStart);
        paddingEnd = ToolUtils.scaleSize(paddingEnd);
        //是否显示icon
        iconShow = typedArray.getBoolean(R.styleable.ItemView_itemView_iconShow, false);
        //是否显示value
        textShow = typedArray.getBoolean(R.styleable.ItemView_itemView_textShow, false);
        //分割线
        hasDivider = typedArray.getBoolean(R.styleable.ItemView_itemView_hasDivider, false);
        // The divider height is fixed at 1dp; onDraw takes it off the view height so the content
        // is centered above the divider strip.
        if (hasDivider) {
            dividerHeight = ToolUtils.dpToPx(context, 1.0F);
        } else {
            dividerHeight = 0;
        }
        textAlign = typedArray.getInt(R.styleable.ItemView_itemView_textAlign, 0);
        typedArray.recycle();
        //画笔
        valuePaint = new Paint();
        valuePaint.setColor(valueColor);
        valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setTextSize(valueTextSize);

        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextSize(labelTextSize);

        dividerPaint = new Paint();
        dividerPaint.setColor(getResources().getColor(R.color.bgColor));
        dividerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // h is the content height with the divider strip excluded, and everything below is
        // centered on h / 2.
        int h = getHeight() - dividerHeight;
        Rect bounds;
        //value
        valuePaint.setTextSize(valueTextSize);
        // The hint is shown in hintColor when the value is null or empty; otherwise full-width
        // parentheses are turned into ASCII ones before measuring.
        if (TextUtils.isEmpty(value)) {
            valuePaint.setColor(hintColor);
            displayText = hint;
        } else {
            valuePaint.setColor(valueColor);
            displayText = value.replaceAll("（", "(");
            displayText = displayText.replaceAll("）", ")");
        }

        if (textAlign == 0) {
            valuePaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            valuePaint.setTextAlign(Paint.Align.LEFT);
        }
        //label
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        bounds = new Rect();
        int lbWidthAfterClip = 0;
        if (!TextUtils.isEmpty(label)) {
            labelPaint.getTextBounds(label, 0, label.length(), bounds);
            // Only a label wider than a positive labelMaxWidth goes through a StaticLayout; that
            // clipped width then reserves the label's space for the value area.
            if (labelMaxWidth > 0 && bounds.width() > labelMaxWidth) {
                lbWidthAfterClip = labelMaxWidth;
                StaticLayout layout;
                TextUtils.TruncateAt at;
                if (labelEllipsize == 1) {
                    at = TextUtils.TruncateAt.START;
                    layout = ToolUtils.buildStaticLayout(label, labelPaint, lbWidthAfterClip, Layout.Alignment.ALIGN_NORMAL, 1.0f, at, 1);
                } else if (labelEllipsize == 2) {
                    at = TextUtils.TruncateAt.MIDDLE;
                    layout = ToolUtils.buildStaticLayout(label, labelPaint, lbWidthAfterClip, Layout.Alignment.ALIGN_NORMAL, 1.0f, at, 1);
                } else if (labelEllipsize == 3) {
                    at = TextUtils.TruncateAt.END;
                    layout = ToolUtils.buildStaticLayout(label, labelPaint, lbWidthAfterClip, Layout.Alignment.ALIGN_NORMAL, 1.0f, at, 1);
                } else {
                    layout = new StaticLayout(label, new TextPaint(labelPaint), lbWidthAfterClip, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
                }
                int textHeight = layout.getHeight();
                // The layout is centered vertically: with h = 100 and a 40px tall layout, top =
                // 30.
                int top = h / 2 - textHeight / 2;

                canvas.save();
                canvas.translate(paddingStart, top);
                layout.draw(canvas);
                canvas.restore();
            } else {
                lbWidthAfterClip = bounds.width();
                Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
                float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
                // Converts the centered box to a baseline: with h = 100, top = -40 and bottom =
                // 10, the box is 50 tall and y = 50 - 25 + 40 = 65.
                float y = h / 2 - fontTotalHeight / 2 - fontMetrics.top;
                canvas.drawText(label, paddingStart, y, labelPaint);
            }
        }
        //value
        if (textShow && !TextUtils.isEmpty(displayText)) {
            int textDisplayStart = paddingStart;
            int textDisplayEnd = paddingEnd;
            int textWidth = 0;
            if (iconShow) {
                // Both branches start the value after the label plus innerSpacing; only the icon
                // branch also reserves iconWidth plus innerSpacing at the right edge.
                textDisplayStart += lbWidthAfterClip + innerSpacing;
                textDisplayEnd += iconWidth + innerSpacing;
            } else {
                textDisplayStart += lbWidthAfterClip + innerSpacing;
                textDisplayEnd += 0;
            }
            textWidth = w - textDisplayStart - textDisplayEnd;
            if (textAlign == 0) {
                // For right-aligned values the area is capped at 60% of the width. Example: w =
                // 1000, paddingStart 16, label 100, spacing 10, icon 12 and paddingEnd 16 give
                // 1000 - 126 - 38 = 836, which is capped to 600.
                if (textWidth > w * 0.6) {
                    textWidth = Math.round((w * 0.6f));
                }
            }
            // wrapText puts in explicit breaks at the last character that fits. StaticLayout then
            // sees ready-made lines instead of choosing its own break points.
            if (maxLines >= 2) {
                //进行文字的手动补全
                displayText = wrapText(displayText, textWidth, valuePaint);
            }
            StaticLayout layout = ToolUtils.buildStaticLayout(displayText, valuePaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, TextUtils.TruncateAt.END, maxLines);

            // If the helper returns no layout, the fallback has an ellipsis width of 0, so lines
            // past the limit are not shortened.
            if (layout == null)
                layout = new StaticLayout(displayText, 0, displayText.length(), new TextPaint(valuePaint), textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false,
                        TextUtils.TruncateAt.END, 0);
            int textHeight = layout.getHeight();

            int top = h / 2 - textHeight / 2;
            //保存当前绘制状态，对画布进行平移。
            canvas.save();
            // The layout uses ALIGN_NORMAL, but the paint's RIGHT alignment makes each line end at
            // the translated origin, so right alignment places that origin at the right edge of
            // the value area.
            if (textAlign == 0) {
                canvas.translate(w - textDisplayEnd, top);
            } else {
                canvas.translate(textDisplayStart, top);
            }
            layout.draw(canvas);
            canvas.restore();
        }

        //icon
        if (iconShow) {
            int itop = h / 2;
            // The icon's right edge sits at w - paddingEnd and it is centered on h / 2. With w =
            // 1000, paddingEnd 16, a 12x12 icon and h = 100, the bounds are (972, 44, 984, 56).
            icon.setBounds(w - paddingEnd - iconWidth, itop - iconHeight / 2, w - paddingEnd, itop + iconHeight / 2);
            icon.draw(canvas);
        }
        //分割线
        if (hasDivider)
            canvas.drawRect(paddingStart, h, w, h + dividerHeight, dividerPaint);
    }

    /******************************************************
     * 动态调用接口
     ******************************************************/

    public void setTextShow(boolean show) {
        textShow = show;
        invalidate();
    }

    public void setIconShow(boolean show) {
        iconShow = show;
        invalidate();
    }

    /**
     * The label color comes first in the parameters, the reverse of the assignment order.
     */
    public void setColors(int labelColor, int valueColor) {
        this.valueColor = valueColor;
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLbTextColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        invalidate();
    }

    /**
     * Like the other setters this only redraws and does not request a new layout, so the view's
     * measured size stays the same.
     */
    public void setLabelAndValue(String lb, String vl) {
        this.label = lb;
        this.value = vl;
        invalidate();
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    public void setTextAlign(int align) {
        this.textAlign = align;
        invalidate();
    }

    public void setLbMaxWidth(int max) {
        this.labelMaxWidth = max;
        invalidate();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text;
        invalidate();
    }

    public void setValue(int num) {
        value = Integer.toString(num);
        invalidate();
    }

    public void setLabel(String text) {
        this.label = text;
        invalidate();
    }

    public String getStrTxt() {
        return strTxt;
    }

    public void setStrTxt(String strTxt) {
        this.strTxt = strTxt;
    }

    public void setTextSizes(float lbSize, float vlSize) {
        this.valueTextSize = vlSize;
        this.labelTextSize = lbSize;
        invalidate();
    }

    /**
     * The middle argument is the label-to-value spacing, which also sets the gap before the icon.
     */
    public void setSpacing(int pstart, int border, int pend) {
        this.innerSpacing = border;
        this.paddingStart = pstart;
        this.paddingEnd = pend;
        invalidate();
    }

    public void setIcon(int res) {
        icon = ToolUtils.getDrawableCompat(getContext(), res);
        invalidate();
    }

    /**
     * The sizes are used as raw pixels; init instead passes the XML sizes through
     * ToolUtils.scaleSize.
     */
    public void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        invalidate();
    }

    /**
     * Matches init: the divider is always 1dp tall when on, and 0 when off, so the content is
     * centered over the full height again.
     */
    public void setHasDivider(boolean set) {
        if (set)
            dividerHeight = ToolUtils.dpToPx(context, 1.0F);
        else
            dividerHeight = 0;
        hasDivider = set;
        invalidate();
    }

    public void setMaxLines(int max) {
        maxLines = max;
        invalidate();
    }

    // dp转能用的px
    private int dpToPx(float dp) {
        // In the layout editor ToolUtils is skipped and a fixed factor of 2 is used instead.
        if (!isInEditMode()) return ToolUtils.dpToPx(context, dp);
        return Math.round(dp * 2);
    }

    // sp转能用的px(for textSize)
    private float spToPx(float sp) {
        if (!isInEditMode()) return ToolUtils.spToPx(context, sp);
        return sp * 2;
    }

    /**
     * 根据宽度自动添加换行符
     */
    private String wrapText(String text, int pxWidth, Paint paint) {
        // Null or empty text gives "", text that already holds a newline is kept as it is, and
        // text that fits on one line is returned unchanged.
        if (TextUtils.isEmpty(text))
            return "";
        if (text.contains("\n")) {
            return text;
        }
        float width = paint.measureText(text);
        if (width <= pxWidth) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        float measureLength = 0.0f;
        // Character widths are added up until the next one would overflow. Example: width 100 and
        // 40px characters "abc" give a (40), b (80), then c (120) overflows, so a newline is added
        // and c is measured again, giving "ab\nc".
        for (int i = 0; i != text.length(); ++i) {
            char ch = text.charAt(i);
            measureLength += paint.measureText(String.valueOf(ch));
            // 行首的字符即使超宽也要放下，否则会无限换行
            if (measureLength <= pxWidth || sb.length() == 0 || sb.charAt(sb.length() - 1) == '\n') {
                sb.append(ch);
                continue;
            }
            sb.append("\n");
            // Stepping back makes the overflowing character go through the loop again, so its
            // width is counted fresh on the new line after the reset.
            i--;
            measureLength = 0;
        }
        return sb.toString();
    }

}
