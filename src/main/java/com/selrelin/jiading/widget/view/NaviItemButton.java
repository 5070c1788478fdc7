/*
 * Image button for a navigation bar that draws its own icon, a caption below it and an optional
 * red dot, and swaps icon and caption color by its selected state. init reads the styled
 * attributes and prepares the paints. onDraw lays out icon and text from the current size on every
 * draw, and the setters change a field and redraw.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class NaviItemButton extends AppCompatImageButton {

    private Context context;
    private String text = "按钮文字";
    /**
     * Own copy of the id, used by the overridden setId and getId.
     */
    private int id = 0;
    private float textSize = 18;

    private int iconWidth = 24, iconHeight = 24;
    /**
     * Initial values only; init replaces textColor with the attribute or white, and selectedColor
     * changes only through setColors.
     */
    private int textColor = 0xFFFFFF, selectedColor = 0xFFFF0000;
    private int bottomMargin = 5;
    private float dotRadius = 10;
    private boolean selected = false;
    private Drawable iconDrawable = null, selectedIconDrawable = null;
    private Paint textPaint = null, redDotPaint = null;
    private boolean showRedRound = false;

    public NaviItemButton(Context context) {
        this(context, null);
    }

    public NaviItemButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviItemButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // The dot radius is 5 dp in pixels, set in code rather than from attributes.
        dotRadius = ToolUtils.dpToPx(5);
        showRedRound = false;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NaviItemButton);
        if (typedArray.hasValue(R.styleable.NaviItemButton_naviItemButton_text)) {
            text = typedArray.getString(R.styleable.NaviItemButton_naviItemButton_text);
        }
        // Default text size is 18 sp and default icon size 18 dp, both in pixels, not the 24 of
        // the field defaults.
        textSize = typedArray.getDimension(R.styleable.NaviItemButton_naviItemButton_textSize, ToolUtils.spToPx(this.context,
                18));
        textColor = typedArray.getColor(R.styleable.NaviItemButton_naviItemButton_textColor, Color.WHITE);

        // Only the normal icon comes from attributes; the selected icon is set only by setIcons,
        // and onDraw draws whichever one the state picks.
        iconDrawable = typedArray.getDrawable(R.styleable.NaviItemButton_naviItemButton_icon);

        bottomMargin = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.NaviItemButton_naviItemButton_bottomMargin,
                ToolUtils.dpToPx(this.context, 5)));

        iconWidth = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.NaviItemButton_naviItemButton_iconWidth,
                ToolUtils.dpToPx(this.context, 18)));
        iconHeight = ToolUtils.roundToInt(typedArray.getDimensionPixelSize(R.styleable.NaviItemButton_naviItemButton_iconHeight,
                ToolUtils.dpToPx(this.context, 18)));
        typedArray.recycle();

        textPaint = new Paint();
        textPaint.setColor(textColor);
        // 去除锯齿
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);

        redDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redDotPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applied here rather than in init, so setTextSize takes effect on the next draw.
        textPaint.setTextSize(textSize);
        int nWidth = getWidth(), nHeight = getHeight();
        int xCenter = nWidth / 2;
        // Icon, bottom margin and text height are centered as a block: at 60 px high, margin 6,
        // icon 18 and text 14, iconTop is (60-6-18-14)/2 = 11.
        int iconTop = ToolUtils.roundToInt((nHeight - bottomMargin - iconHeight - textSize) / 2);

        if (selected) {
            textPaint.setColor(selectedColor);
            selectedIconDrawable.setBounds(xCenter - iconWidth / 2, iconTop, xCenter + iconWidth / 2,
                    iconTop + iconHeight);
            selectedIconDrawable.draw(canvas);
        } else {
            textPaint.setColor(textColor);
            iconDrawable.setBounds(xCenter - iconWidth / 2, iconTop, xCenter + iconWidth / 2, iconTop + iconHeight);
            iconDrawable.draw(canvas);
        }

        if (isShowRedRound()) {
            // The dot is centered on the icon's top-right corner.
            canvas.drawCircle(xCenter + iconWidth / 2, iconTop, dotRadius, redDotPaint);
        }
        // The baseline sits iconTop above the bottom, mirroring the gap above the icon; with the
        // numbers above it is at 49.
        canvas.drawText(text, xCenter, nHeight - iconTop, textPaint);
    }

    public void setColors(int colorNormal, int colorSelected) {
        textColor = colorNormal;
        selectedColor = colorSelected;
        invalidate();
    }

    public void setIcons(int iconNormal, int iconSelected) {
        iconDrawable = ToolUtils.getDrawableCompat(getContext(), iconNormal);
        selectedIconDrawable = ToolUtils.getDrawableCompat(getContext(), iconSelected);
        invalidate();
    }

    public void setIconSize(int nWidth, int nHeight) {
        iconWidth = nWidth;
        iconHeight = nHeight;
        invalidate();
    }

    public void setBottomMargin(int margin) {
        // No invalidate here, so the new margin shows at the next redraw.
        bottomMargin = margin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public boolean getSelect() {
        return selected;
    }

    public boolean isShowRedRound() {
        return showRedRound;
    }

    /**
     * 设置是否需要显示小红点
     */
    public void setShowRedRound(boolean showRedRound) {
        this.showRedRound = showRedRound;
        // postInvalidate, unlike the other setters, allows this to be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void setId(int id) {
        // Stored only in this class, not passed to the View superclass.
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

}
