/*
 * An image button that draws a location icon on the left, the location text wrapped into centred
 * lines beside it, and an optional "重新定位" label on the right. Sizes are converted to pixels in
 * init, and onDraw derives the text width from them. drawWrappedText cuts the text into pieces
 * sized by the ratio of available to measured width, then spaces the lines evenly around the
 * vertical centre.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationButton extends AppCompatImageButton{

    private Context context;
    private String text;
    /**
     * Held only for the getter and setter and not used in drawing.
     */
    private String str_gps;

    private float textSize = 14;
    private int textColor = 0xFFB6B6B6;

    private Drawable locationIcon = null;
    private int iconWidth = 24;
    private int iconHeight = 24;

    private String relocateText = "重新定位";
    private float labelSize = 24;
    private int labelColor = 0xFF179EFD;

    private boolean locationIconShow = false;

    private int gapMargin = 5;
    private int leftMargin = 10;
    private int rightMargin = 10;

    private long lastClickTime = 0L;

    private Paint textPaint = null;
    private Paint labelPaint = null;

    public String getStr_gps() {
        return str_gps;
    }

    public void setStr_gps(String str_gps) {
        this.str_gps = str_gps;
    }

    public LocationButton(Context context) {
        this(context, null);
    }

    public LocationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * 初始化控件
     */
    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        // The location text starts as the unknown-location string resource until setText replaces
        // it.
        this.text = ToolUtils.getStringRes(context, R.string.un_know_location);
        this.textSize = ToolUtils.spToPx(14);

        this.iconWidth = ToolUtils.dpToPx(24);
        this.iconHeight = ToolUtils.dpToPx(24);

        this.gapMargin = ToolUtils.dpToPx(7);
        this.leftMargin = ToolUtils.dpToPx(16);
        this.rightMargin = ToolUtils.dpToPx(16);

        this.locationIcon = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_location);

        this.labelSize = ToolUtils.dpToPx(14);

        // 初始化画笔
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelSize);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.LEFT);

    }

    /**
     * 绘制控件
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        int centerY = height / 2;

        // 绘制图标
        locationIcon.setBounds(leftMargin, centerY - (iconHeight / 2), leftMargin + iconWidth, centerY + (iconHeight / 2));
        locationIcon.draw(canvas);

        Rect bounds = new Rect();

        // 获取重新定位文本的宽度
        int labelWidth = 0;
        // Width is kept free for the relocate label only while it is shown; otherwise the text may
        // use that space.
        if (locationIconShow) {
            labelPaint.getTextBounds(relocateText, 0, relocateText.length(), bounds);
            labelWidth = bounds.width();
        }

        // 绘制位置文字
        if (text != null && text.length() > 0) {
            // Available width subtracts both margins, the label, the icon and two gaps; e.g.
            // 1000-48-48-160-21-72-21 = 630 pixels.
            drawWrappedText(canvas, text, leftMargin + iconWidth + gapMargin,
                    width - rightMargin - leftMargin - labelWidth - gapMargin - iconWidth - gapMargin, height, textPaint);
        }

        // 绘制重新定位文字
        if (locationIconShow) {
            // The label is placed so that its right edge sits at the right margin.
            int x = width - rightMargin - labelWidth;
            int y = centerY + bounds.height()/2;
            canvas.drawText(relocateText, x, y, labelPaint);
        }

    }

    /**
     * 绘制文字
     */
    private void drawWrappedText(Canvas canvas, String text, int x, int maxWidth, int height, Paint paint) {

        List<String> list = new ArrayList<String>();
        Rect bounds = new Rect();
        String tmp; // 临时的一段文字
        String txt; // 截取后剩余的文字

        // Each pass keeps the rest whole if it fits; otherwise it cuts len*maxWidth/width
        // characters, e.g. 30 chars, 630 available, 900 measured gives 21. At least one character
        // is taken, so the loop ends even when maxWidth is zero or negative. The cut assumes even
        // glyph widths, so a piece can still be wider than maxWidth.
        while (text.length() >= 1) {
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() < maxWidth) {
                list.add(text);
                break;
            } else {
                // 截取一段文字
                int sublen = Math.max(1, (int)Math.floor(text.length()*maxWidth/Math.max(1, bounds.width())));
                tmp = text.substring(0, sublen);
                txt = text.substring(sublen);

                list.add(tmp);

                // 继续循环
                text = txt;
            }
        }

        // Line height comes from the last measured piece, which is the final line.
        int lineHeight = bounds.height();
        int y;

        // 行数
        int lines = list.size();

        for (int i = 0; i < lines; i++) {
            // Even counts straddle the centre at 1.2x line spacing; e.g. 2 lines of height 40 get
            // baselines at h/2-4 and h/2+44. Odd counts centre the middle line, e.g. a single line
            // at h/2+20.
            if (lines%2 == 0) {
                // 偶数个行
                y = height/2 + Math.round(lineHeight*(1+i-lines/2)*1.2f) - Math.round(lineHeight*0.1f);
            } else {
                // 奇数个行
                y = height/2 + bounds.height()/2 + Math.round(lineHeight*(i-(lines-1)/2)*1.2f);
            }
            // 绘制字符串内容
            canvas.drawText(list.get(i), x, y, paint);
        }

    }

    /**
     * 设置重定位按钮是否显示
     */
    public void setLocationIconShow(boolean b) {
        // Changes whether label width is reserved, so the text is re-wrapped on the next draw.
        this.locationIconShow = b;
        invalidate();
    }
    /**
     * 设置位置信息
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return this.text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is left entirely to the superclass; wrapped text never enlarges the button.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
