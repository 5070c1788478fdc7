/*
 * Draws a whole title bar on one canvas: a back icon with a word and a one-line title on the left,
 * and optional text and icon on the right, all centered in the area below an optional status-bar
 * gap. init reads layout attributes and builds the two paints, and onMeasure fixes the height.
 * onDraw lays out every part from the current size and records that size. A short tap then reaches
 * handleClick, which maps its x position onto the same left and right areas and calls the
 * listeners. Setters change fields and invalidate so the next draw picks them up.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * 标题栏：左边为返回图标和主标题，右边为可选的文字和图标。
 * 可选择为状态栏在顶部留出间距。
 */
public class TitleBarView extends View {

    //右边显示的文字
    private String text = "文字";
    //标题文字大小
    private float textSize = 18.0f;
    //图标的宽
    private int iconWidth = 24;
    //图标的高
    private int iconHeight = 24;
    //标题文字颜色
    private int textColor = 0xffffff;
    //标题和图标间距
    private int spacing = 5;
    //右边的图标，默认为>
    private Drawable iconDrawable = null;
    //左边的主标题
    private String title = "页面标题";
    //主标题文字大小
    private float titleSize = 18.0f;
    //主标题颜色
    private int titleColor = 0xffffff;
    //文字的左边间距
    private int leftMargin = 10;
    //文字的右边间距
    private int rightMargin = 10;
    //右边的图标是否显示
    private boolean iconShow = true;
    //右边的文字标题是否显示
    private boolean textShow = true;

    //左边的返回
    private Drawable backIcon = null;
    /**
     * Back icon size in pixels; init sets both to 18dp when the back icon is shown and to 0
     * otherwise.
     */
    private int backWidth = 24;
    private int backHeight = 24;
    private boolean backShow = false;

    private Context mContext;
    private Paint textPaint = null;
    private Paint titlePaint = null;
    //是否在顶部为状态栏留出间距
    private boolean statusBarPadding = false;
    //状态栏的高度
    private int statusBarHeight = 20;
    /**
     * Time of the last ACTION_DOWN in milliseconds, or -1 after an up or cancel.
     */
    private long lastTouchTime = 0;
    /**
     * Width and height from the last onDraw; handleClick reads the width, so before the first draw
     * hit tests use the 1280 default.
     */
    private int viewWidth = 1280;
    private int viewHeight = 40;
    private OnItemClickListener itemClickListener = null;
    private OnReturnClickListener returnClickListener = null;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads every style attribute with a default, then sets the back icon size and builds the
     * paints; the TypedArray is recycled once, so every attribute read must come before that call.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        text = mTypedArray.getString(R.styleable.TitleBarView_pl_3_text);
        textSize = mTypedArray.getDimension(R.styleable.TitleBarView_pl_text_size, dpToPxFloat(16));
        textColor = mTypedArray.getColor(R.styleable.TitleBarView_pl_text_color, getResources().getColor(R.color.title_white));
        title = mTypedArray.getString(R.styleable.TitleBarView_pl_text);
        titleSize = mTypedArray.getDimension(9, dpToPxFloat(18));
        titleColor = mTypedArray.getColor(8, getResources().getColor(R.color.title_white));
        iconDrawable = mTypedArray.getDrawable(R.styleable.TitleBarView_pl_icon);
        if (iconDrawable == null) {
            iconDrawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
        }
        // Pixel sizes come from getDimensionPixelSize with dp defaults; at 3 px per dp the 16dp
        // margins become 48 px and the 6dp spacing 18 px.
        spacing = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleBarView_pl_text_spacing, dpToPx(6)));
        iconWidth = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleBarView_pl_img_width, dpToPx(18)));
        iconHeight = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleBarView_pl_img_height, dpToPx(18)));
        leftMargin = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleBarView_pl_margin_left, dpToPx(16)));
        rightMargin = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleBarView_pl_margin_right, dpToPx(16)));
        iconShow = mTypedArray.getBoolean(R.styleable.TitleBarView_pl_icon_show, false);
        textShow = mTypedArray.getBoolean(R.styleable.TitleBarView_pl_text_show, false);
        // The status-bar gap is on unless the layout turns it off; onMeasure can still switch it
        // off below KitKat or in the layout editor.
        statusBarPadding = mTypedArray.getBoolean(R.styleable.TitleBarView_statusBarPadding, true);
        // In the layout editor the height is a plain 20dp; on a device the real status bar height
        // is queried and raised to at least 20dp.
        if (isInEditMode()) {
            statusBarHeight = dpToPx(20);
        } else {
            // the status bar's height (the screen width here was a slip)
            statusBarHeight = ScreenAdapter.getStatusBarHeight(getContext());
            if (statusBarHeight < dpToPx(20)) {
                statusBarHeight = dpToPx(20);
            }
        }
        backIcon = ToolUtils.getDrawableCompat(getContext(), R.mipmap.iv_back);
        backShow = mTypedArray.getBoolean(R.styleable.TitleBarView_backIconShow, true);
        mTypedArray.recycle();
        if (backShow) {
            backWidth = dpToPx(18);
            backHeight = dpToPx(18);
        } else {
            backWidth = 0;
            backHeight = 0;
        }

        // textPaint is right-aligned, so each x passed to drawText with it marks where the text
        // ends; titlePaint is left-aligned. Sizes and colors are applied again on every draw.
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(textSize);
        titlePaint = new Paint();
        titlePaint.setColor(titleColor);
        titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap is a down followed by an up within 200 ms, and only then is the up's position
        // hit-tested. After an up or cancel the time is -1, so an up with no down of its own gives
        // a large difference and fires nothing. Returning true for every action keeps the whole
        // gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - lastTouchTime < 200) {
                    handleClick(event.getX(), event.getY());
                }
                lastTouchTime = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastTouchTime = -1;
                break;
        }
        return true;
    }

    public interface OnReturnClickListener {
        void onReturnClick();
    }

    public interface OnItemClickListener {
        //点击图标事件，如果有右图标
        void onIconClick();

        //点击右文字标题事件，如果有
        void onTextClick();

        //点击返回
        void onReturnClick();
    }

    /**
     * 处理点击事件
     *
     * @param x 触摸点坐标
     * @param y 触摸点坐标
     */
    public void handleClick(float x, float y) {
        // Only x is tested, so a tap at any height of the bar counts. Nothing happens unless at
        // least one listener is set.
        Rect rect = new Rect();
        if (itemClickListener != null || returnClickListener != null) {
            //优先处理
            if (backShow && x < leftMargin + backWidth + spacing + dpToPx(40)) {
                if (itemClickListener != null) {
                    itemClickListener.onReturnClick();
                }
                if (returnClickListener != null) {
                    returnClickListener.onReturnClick();
                }
                return;
            }
            // Right-side hits reach only the item listener, so a return-only listener sees nothing
            // here. The bounds mirror onDraw. With a 1080 px bar, 48 px margin, 54 px icon and 18
            // px spacing, x above 960 is the icon, and with 150 px of text, x above 960 - 150 - 18
            // = 792 is the text.
            if (itemClickListener != null) {
                if (textShow) {
                    textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
                    if (iconShow) {
                        //当点击图标区域
                        if (x > viewWidth - rightMargin - iconWidth - spacing) {
                            itemClickListener.onIconClick();
                            return;
                        } else if (x > viewWidth - rightMargin - iconWidth - spacing - rect.width() - spacing) {
                            itemClickListener.onTextClick();
                            return;
                        }
                    } else {
                        // Without an icon, the text area reaches two spacings plus 40dp to the
                        // left of where the text starts.
                        if (x > viewWidth - rightMargin - spacing - rect.width() - spacing - dpToPx(40)) {
                            itemClickListener.onTextClick();
                            return;
                        }
                    }
                } else {
                    if (iconShow) {
                        //当点击图标区域
                        if (x > viewWidth - rightMargin - iconWidth - spacing - dpToPx(40)) {
                            itemClickListener.onIconClick();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint sizes and colors are set again here so field changes made through setters show on
        // the next draw.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleSize);
        int width = getWidth();
        int height = getHeight();
        viewWidth = getWidth();
        viewHeight = getHeight();
        int topPadding = 0;
        // With the gap on, content is centered in the part below the status bar and then shifted
        // down by the bar height less 3dp. At 3 px per dp, a 72 px status bar and a 180 px view
        // give height 108, centerY 54 and topPadding 63, so items center at y 117.
        if (statusBarPadding) {
            topPadding = statusBarHeight - dpToPx(3);
            height = height - statusBarHeight;
        }
        int centerY = height / 2;
        Rect rect = new Rect();
        // offset is the width taken by the right side, which the title's width limit subtracts.
        int offset = 0;
        if (textShow) {
            textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
            if (iconShow) {
                offset = rightMargin + iconWidth + spacing + rect.width() + spacing;
                // The right-aligned text ends one spacing before the icon. Its baseline sits at
                // centerY plus half the text's bounds height.
                canvas.drawText(this.text, width - rightMargin - iconWidth - spacing, centerY + rect.height() / 2 + topPadding, textPaint);
                iconDrawable.setBounds(width - rightMargin - iconWidth, centerY - iconHeight / 2 + topPadding, width - rightMargin, centerY + iconHeight / 2 + topPadding);
                iconDrawable.draw(canvas);
            } else {
                offset = rightMargin + rect.width() + spacing;
                canvas.drawText(this.text, width - rightMargin, centerY + rect.height() / 2 + topPadding, textPaint);
            }
        } else if (iconShow) {
            offset = rightMargin + iconWidth + spacing;
            iconDrawable.setBounds(width - rightMargin - iconWidth, centerY - iconHeight / 2 + topPadding, width - rightMargin, centerY + iconHeight / 2 + topPadding);
            iconDrawable.draw(canvas);
        }
        if (backShow) {
            backIcon.setBounds(leftMargin, centerY - backHeight / 2 + topPadding, leftMargin + backWidth, centerY + backHeight / 2 + topPadding);
            backIcon.draw(canvas);
            // the back icon's word, right after it; the title starts after the word
            String back = getResources().getString(R.string.back);
            // backText is the word's width plus spacing. Because textPaint is right-aligned, the
            // word ends at leftMargin + backWidth + backText and so starts one spacing after the
            // icon.
            int backText = (int) textPaint.measureText(back) + spacing;
            // Offsetting by half of ascent plus descent puts the middle of the glyph box on the
            // center line.
            canvas.drawText(back, leftMargin + backWidth + backText, centerY + topPadding - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            if (title != null && title.length() > 0) {
                titlePaint.getTextBounds(title, 0, title.length(), rect);
                // The width left for the title between the back word and the right side. For
                // example, 1080 - 48 - 54 - 18 - 150 - 300 gives 462 px.
                int mWidth = width - leftMargin - backWidth - spacing - backText - offset;
                // The title is cut to one line with an ellipsis in the middle; if the helper
                // returns null, a StaticLayout is built directly.
                StaticLayout layout = ToolUtils.buildStaticLayout(title, titlePaint, mWidth
                        , Layout.Alignment.ALIGN_NORMAL, 1.0f, TextUtils.TruncateAt.MIDDLE, 1);
                if (layout == null) {
                    layout = new StaticLayout(title, 0, title.length(), new TextPaint(titlePaint), mWidth
                            , Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.START, 0);
                }
                int layoutHeight = layout.getHeight();
                // The layout's top is placed so its middle lands at the same center as the icons,
                // computed from centerY and topPadding.
                int paddingTop = centerY + topPadding - layoutHeight / 2;
                // The canvas is moved to the title's top-left corner for layout.draw and moved
                // back by the same amounts afterwards. The title begins one spacing after the back
                // word ends.
                canvas.save();
                canvas.translate(leftMargin + backWidth + spacing + backText, paddingTop);
                layout.draw(canvas);
                canvas.translate(0 - (leftMargin + backWidth + spacing + backText), 0 - paddingTop);
            }
        } else {
            // Without a back icon the title is drawn at leftMargin with a single drawText and no
            // width limit, so a long title is not shortened.
            if (title != null && title.length() > 0) {
                titlePaint.getTextBounds(title, 0, title.length(), rect);
                canvas.drawText(title, leftMargin, centerY + rect.height() / 2 + topPadding, titlePaint);
            }
        }

    }

    /**
     * Converts through ToolUtils.dpToPx on a device; in the layout editor it doubles and rounds,
     * so 18dp gives 36.
     */
    private int dpToPx(float dp) {
        if (isInEditMode()) {
            return Math.round(2 * dp);
        }
        return ToolUtils.dpToPx(mContext, dp);
    }

    /**
     * Converts with ToolUtils.spToPx, so the result follows the sp scale; in the editor it
     * doubles, so 16 gives 32.0.
     */
    private float dpToPxFloat(float sp) {
        if (isInEditMode()) {
            return 2 * sp;
        }
        return ToolUtils.spToPx(mContext, sp);
    }

    //设置数据
    public void setTitleAndText(String title, String text) {
        this.title = title;
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 设置右边的标题显示文本内容
     *
     * @param text 标题
     */
    public void setValue(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * 设置左边的标题显示文本内容
     *
     * @param text 标题
     */
    public void setLabel(String text) {
        this.title = text;
        invalidate();
    }

    /**
     * 设置右边的标题显示文本内容
     *
     * @param text 标题
     */
    public void setValue(int text) {
        this.text = Integer.toString(text);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        // The height is forced with EXACTLY, whatever the parent asked for: 36dp, plus the status
        // bar height from KitKat up when the gap is on. Turning the gap off here also stops onDraw
        // from shifting content down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            height = dpToPx(36);
            statusBarPadding = false;
        } else if (!isInEditMode()) {
            //API 19及以上
            if (statusBarPadding) {
                //如果处理状态栏间距，则需要使用状态栏的高度
                height = dpToPx(36) + statusBarHeight;
            } else {
                height = dpToPx(36);
            }
        } else {
            // The layout editor uses a fixed 108 px with no gap.
            height = 108;
            statusBarPadding = false;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setIcon(int icon) {
        this.iconDrawable = ToolUtils.getDrawableCompat(getContext(), icon);
        invalidate();
    }

    /**
     * Sizes are in pixels and are used directly as the icon's bounds, both in onDraw and in
     * handleClick's icon area.
     */
    public void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        invalidate();
    }

    public void setTextShow(boolean showLabel) {
        this.textShow = showLabel;
        invalidate();
    }

    public boolean isIconShow() {
        return iconShow;
    }

    public void setIconShow(boolean showIcon) {
        this.iconShow = showIcon;
        invalidate();
    }

    /**
     * Only one listener of each kind is kept, and a later call replaces it. Setting one does not
     * redraw.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnReturnClickListener(OnReturnClickListener listener) {
        this.returnClickListener = listener;
    }

}
