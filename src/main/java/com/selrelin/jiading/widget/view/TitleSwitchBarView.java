/*
 * Draws a title bar whose left side is a row of tabs parsed from a comma-separated label, with an
 * optional back icon and word before them and optional text and icon on the right. The label is
 * split into TitleItem objects in init or setLabel. Each onDraw lays the tabs out left to right,
 * draws the selected one with the larger paint and writes each tab's x and width back into its
 * TitleItem. handleClick reads those stored positions and the last drawn width, so hit tests
 * follow whatever the previous draw laid out. A tab hit changes selectedIndex, redraws and
 * notifies the item listener.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可切换标签的标题栏：
 */
public class TitleSwitchBarView extends View {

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
    //标签标题，以逗号分隔
    private String title = "页面标题";
    /**
     * Parsed tabs in label order; setLabel replaces the whole list.
     */
    private List<TitleItem> tabs;
    /**
     * Index into tabs of the tab drawn with selectedTabPaint; it goes back to 0 on each parse and
     * is checked against the list size in getSelectTitle.
     */
    private int selectedIndex;
    //tab之间的间距
    private int tabSpacing = 28;
    //tab文字大小,select的较大
    private float tabTextSize = 18.0f;
    //tab文字大小,unselect的较小
    private float tabUnselectedTextSize = 14.0f;

    //标签文字颜色
    private int tabColor = 0xffffff;
    //文字的左边间距
    private int leftMargin = 10;
    //文字的右边间距
    private int rightMargin = 10;
    //右边的图标是否显示
    private boolean iconShow = true;
    //右边的文字标题是否显示
    private boolean textShow = true;

    //左边的返回箭头
    private Drawable backIcon = null;
    private int backWidth = 24;
    private int backHeight = 24;
    private boolean backShow = false;
    //返回图标的文字所占宽度
    private int backText = 0;

    private Context context;
    private Paint textPaint = null;
    /**
     * Both tab paints share one color, so the selected tab differs only by its larger size.
     */
    private Paint selectedTabPaint = null;
    private Paint tabPaint = null;
    //是否在顶部为状态栏留出间距
    private boolean statusBarPadding = true;
    //状态栏的高度
    private int statusBarHeight = 20;
    /**
     * Tap timing, and width and height from the last onDraw, used as in TitleBarView; hit tests
     * use the 1280 default until the first draw.
     */
    private long lastTouchTime = 0;
    private int viewWidth = 1280;
    private int viewHeight = 40;
    private TitleSwitchBarView.OnItemClickListener itemClickListener = null;
    private OnReturnClickListener returnClickListener = null;

    public TitleSwitchBarView(Context context) {
        this(context, null);
    }

    public TitleSwitchBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleSwitchBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleSwitchBarView);
        text = mTypedArray.getString(R.styleable.TitleSwitchBarView_sb_3_text);
        textSize = mTypedArray.getDimension(R.styleable.TitleSwitchBarView_sb_text_size, dpToPx(16));
        textColor = mTypedArray.getColor(R.styleable.TitleSwitchBarView_sb_text_color, getResources().getColor(R.color.title_white));
        this.title = mTypedArray.getString(R.styleable.TitleSwitchBarView_sb_text);
        this.tabs = new ArrayList<>();
        // Splitting keeps each part's spaces and drops only blank parts. For "A, ,B, C" the tabs
        // are "A", "B" and " C".
        String[] ids = this.title.split(",");
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == null || "".equals(ids[i].trim())) {
                continue;
            }

            TitleItem t = new TitleItem(ids[i]);
            this.tabs.add(t);
        }
        //默认为第一个
        selectedIndex = 0;
        tabTextSize = mTypedArray.getDimension(R.styleable.TitleSwitchBarView_sb_tab_text_size, dpToPx(18));
        tabUnselectedTextSize = mTypedArray.getDimension(R.styleable.TitleSwitchBarView_sb_tab_unselected_text_size, dpToPx(15));
        tabColor = mTypedArray.getColor(R.styleable.TitleSwitchBarView_sb_tab_text_color, getResources().getColor(R.color.title_white));
        iconDrawable = mTypedArray.getDrawable(R.styleable.TitleSwitchBarView_sb_icon);
        if (iconDrawable == null) {
            iconDrawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
        }
        // These defaults go through ToolUtils.dpToPx with the context, not this class's own
        // helpers, so they are not doubled or tripled in the layout editor.
        spacing = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleSwitchBarView_sb_text_spacing, ToolUtils.dpToPx(this.context, 6)));
        // tabSpacing is not a style attribute; it always comes from ToolUtils.dpToPx(22).
        tabSpacing = ToolUtils.dpToPx(22);
        iconWidth = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleSwitchBarView_sb_img_width, ToolUtils.dpToPx(this.context, 18)));
        iconHeight = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleSwitchBarView_sb_img_height, ToolUtils.dpToPx(this.context, 18)));
        leftMargin = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleSwitchBarView_sb_margin_left, ToolUtils.dpToPx(this.context, 16)));
        rightMargin = ToolUtils.roundToInt(mTypedArray.getDimensionPixelSize(R.styleable.TitleSwitchBarView_sb_margin_right, ToolUtils.dpToPx(this.context, 16)));
        iconShow = mTypedArray.getBoolean(R.styleable.TitleSwitchBarView_sb_icon_show, false);
        textShow = mTypedArray.getBoolean(R.styleable.TitleSwitchBarView_sb_text_show, false);
        statusBarPadding = mTypedArray.getBoolean(R.styleable.TitleSwitchBarView_statusBarPadding, true);
        // In the editor the status bar height is 20dp at 3 px per dp; on a device it is queried
        // and raised to at least 20dp.
        if (isInEditMode()) {
            statusBarHeight = dpToPxInt(20);
        } else {
            // the status bar's height (the screen width here was a slip)
            statusBarHeight = ScreenAdapter.getStatusBarHeight(getContext());
            if (statusBarHeight < dpToPxInt(20)) {
                statusBarHeight = dpToPxInt(20);
            }
        }
        backIcon = ToolUtils.getDrawableCompat(getContext(), R.mipmap.iv_back);
        backShow = mTypedArray.getBoolean(R.styleable.TitleSwitchBarView_sb_backIconShow, true);
        mTypedArray.recycle();
        if (backShow) {
            backWidth = dpToPxInt(18);
            backHeight = dpToPxInt(18);
        } else {
            backWidth = 0;
            backHeight = 0;
        }

        // textPaint gets no size here; onDraw sets it along with the tab sizes. textPaint is
        // right-aligned and both tab paints are left-aligned.
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        selectedTabPaint = new Paint();
        selectedTabPaint.setColor(tabColor);
        selectedTabPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        selectedTabPaint.setTextAlign(Paint.Align.LEFT);
        tabPaint = new Paint();
        tabPaint.setColor(tabColor);
        tabPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tabPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same tap rule as TitleBarView: a down then an up within 200 ms triggers handleClick, and
        // every event is consumed.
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

    /**
     * Converts with ToolUtils.spToPx on a device and doubles in the editor, so 16 gives 32.0
     * there. It is used for the text and tab size defaults.
     */
    private float dpToPx(float sp) {
        if (isInEditMode()) {
            return 2 * sp;
        }
        return ToolUtils.spToPx(context, sp);
    }

    /**
     * 处理点击事件
     *
     * @param x 触摸点坐标
     * @param y 触摸点坐标
     */
    public void handleClick(float x, float y) {
        // Areas are tested in order: back area, right text or icon, then tabs. Only x is used.
        // Unlike TitleBarView, the back area ends right after the icon, its word and spacing, with
        // no extra margin.
        Rect rect = new Rect();
        if (itemClickListener != null || returnClickListener != null) {
            //优先处理
            if (backShow && x < leftMargin + backWidth + spacing + backText) {
                if (itemClickListener != null) {
                    itemClickListener.onReturnClick();
                }
                if (returnClickListener != null) {
                    returnClickListener.onReturnClick();
                }
                return;
            }
            // With the text shown but no item listener, the method returns here. In every branch,
            // tabs can only be selected when an item listener is set.
            if (this.textShow) {
                if (itemClickListener != null) {
                    textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
                    if (iconShow) {
                        //当点击图标区域
                        if (x > viewWidth - rightMargin - iconWidth - spacing) {
                            itemClickListener.onIconClick();
                            return;
                        } else if (x > viewWidth - rightMargin - iconWidth - spacing - rect.width() - spacing) {
                            //当点击文字标题区域
                            itemClickListener.onTextClick();
                            return;
                        }
                    } else {
                        // Without an icon, the text area starts two spacings left of where the
                        // text begins.
                        if (x > viewWidth - rightMargin - spacing - rect.width() - spacing) {
                            //当点击文字标题区域
                            itemClickListener.onTextClick();
                            return;
                        }
                    }
                } else {
                    return;
                }
            } else {
                // When the text is hidden, this strip at the right edge is tested whether or not
                // iconShow is set, and a tap there returns without reaching the tabs.
                if (x > viewWidth - rightMargin - spacing - iconWidth) {
                    if (itemClickListener != null) {
                        itemClickListener.onIconClick();
                    }
                    return;
                }
            }
            // Tabs are hit-tested against the x and width stored by the last draw. A tab skipped
            // in drawing keeps 0 and 0 and cannot match, gaps between tabs match nothing, and the
            // first match wins.
            for (int i = 0; i < this.tabs.size(); i++) {
                TitleItem t = this.tabs.get(i);
                if (x > t.getX() && x < t.getX() + t.getWidth()) {
                    if (itemClickListener != null) {
                        // The selection changes only when an item listener exists. invalidate
                        // redraws with the new selected size, and the listener gets the tab text
                        // and its index.
                        selectedIndex = i;
                        invalidate();
                        itemClickListener.onItemClick(t.getText(), selectedIndex);

                    }
                    break;
                }
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes and colors are set again each draw; tabPaint keeps the color given in init.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        selectedTabPaint.setColor(tabColor);
        selectedTabPaint.setTextSize(tabTextSize);
        tabPaint.setTextSize(tabUnselectedTextSize);
        int width = getWidth();
        int height = getHeight();
        viewWidth = getWidth();
        viewHeight = getHeight();
        int topPadding = 0;
        // With the gap on, items center in the part below the status bar, shifted down by its
        // height less 3dp, as in TitleBarView.
        if (statusBarPadding) {
            topPadding = statusBarHeight - dpToPxInt(3);
            height = height - statusBarHeight;
        }
        int centerY = height / 2;
        Rect rect = new Rect();
        if (backShow) {
            backIcon.setBounds(leftMargin, centerY - backHeight / 2 + topPadding, leftMargin + backWidth, centerY + backHeight / 2 + topPadding);
            backIcon.draw(canvas);
            // the back icon's word, right after it; the tabs start after the word
            String back = getResources().getString(R.string.back);
            // backText is kept in a field because handleClick uses it to size the back area. With
            // right-aligned textPaint, the word ends at leftMargin + backWidth + backText, one
            // spacing after the icon.
            backText = (int) textPaint.measureText(back) + spacing;
            canvas.drawText(back, leftMargin + backWidth + backText, centerY + topPadding - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            if (tabs != null && tabs.size() > 0) {
                // Tabs run left to right after the back icon and its word; each one starts after
                // the previous width plus tabSpacing. At 3 px per dp, the first starts at 48 + 54 +
                // 18 + the word's width, and a 90 px tab puts the second 90 + 66 further.
                int prev = leftMargin + backWidth + spacing + backText;
                for (int i = 0; i < this.tabs.size(); i++) {
                    TitleItem t = this.tabs.get(i);
                    String text = t.getText();
                    if (text == null || text.length() <= 0) {
                        continue;
                    }
                    // Each position uses the width measured with the paint actually drawn, so
                    // changing the selection shifts every tab after it on the next draw.
                    Paint paint = i == selectedIndex ? selectedTabPaint : tabPaint;
                    paint.getTextBounds(text, 0, text.length(), rect);
                    canvas.drawText(text, prev, centerY + rect.height() / 2 + topPadding, paint);
                    // The position and width are stored here for handleClick's tab hit test.
                    t.setX(prev);
                    t.setWidth(rect.width());
                    prev = prev + rect.width() + tabSpacing;
                }

            }

        } else {
            if (tabs != null && tabs.size() > 0) {
                // Without a back icon the tabs begin at leftMargin; the loop is otherwise the
                // same.
                int prev = leftMargin;
                for (int i = 0; i < this.tabs.size(); i++) {
                    TitleItem t = this.tabs.get(i);
                    String text = t.getText();
                    if (text == null || text.length() <= 0) {
                        continue;
                    }

                    Paint paint = i == selectedIndex ? selectedTabPaint : tabPaint;
                    paint.getTextBounds(text, 0, text.length(), rect);
                    canvas.drawText(text, prev, centerY + rect.height() / 2 + topPadding, paint);
                    t.setX(prev);
                    t.setWidth(rect.width());
                    prev = prev + rect.width() + tabSpacing;
                }
            }
        }
        // The right text and icon are drawn after the tabs and independently of them. With both
        // shown, the right-aligned text ends one spacing before the icon.
        if (textShow) {
            textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
            if (iconShow) {
                canvas.drawText(this.text, width - rightMargin - iconWidth - spacing, centerY + rect.height() / 2 + topPadding, textPaint);
            } else {
                canvas.drawText(this.text, width - rightMargin, centerY + rect.height() / 2 + topPadding, textPaint);
            }
        }
        if (iconShow) {
            iconDrawable.setBounds(width - rightMargin - iconWidth, centerY - iconHeight / 2 + topPadding, width - rightMargin, centerY + iconHeight / 2 + topPadding);
            iconDrawable.draw(canvas);
        }
    }

    /**
     * Converts through ToolUtils.dpToPx on a device; the editor uses 3 px per dp, so 20 gives 60,
     * unlike dpToPx here, which doubles.
     */
    private int dpToPxInt(int dp) {
        if (isInEditMode()) {
            return 3 * dp;
        }
        return ToolUtils.dpToPx(context, dp);
    }

    /**
     * 设置是否显示右边默认图标
     *
     * @param show 是否显示
     */
    public void setIconShow(boolean show) {
        this.iconShow = show;
        invalidate();
    }

    public String getText() {
        return text;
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
        // Null or empty input is ignored and keeps the current tabs. Otherwise the tabs are parsed
        // as in init and the first tab is selected again.
        if (text == null || "".equals(text)) {
            return;
        }
        this.title = text;
        this.tabs = new ArrayList<>();
        String[] ids = this.title.split(",");
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == null || "".equals(ids[i].trim())) {
                continue;
            }
            TitleItem t = new TitleItem(ids[i]);
            this.tabs.add(t);
        }
        selectedIndex = 0;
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

    /**
     * Returns an empty string when selectedIndex is outside tabs, for example when the label had
     * no non-blank parts.
     */
    public String getSelectTitle() {
        return selectedIndex < tabs.size() ? tabs.get(selectedIndex).getText() : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is written into the layout params rather than the measure spec: 36dp, plus
        // the status bar height from KitKat up when the gap is on. Below KitKat and in the editor
        // the gap is turned off. With no layout params yet, nothing is changed.
        ViewGroup.LayoutParams mParam = getLayoutParams();
        if (mParam != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mParam.height = ToolUtils.dpToPx(context, 36);
                statusBarPadding = false;
            } else {
                if (!isInEditMode()) {
                    //API 19及以上
                    if (statusBarPadding) {
                        //如果处理状态栏间距，则需要使用状态栏的高度
                        mParam.height = ToolUtils.dpToPx(context, 36) + statusBarHeight;
                    } else {
                        mParam.height = ToolUtils.dpToPx(context, 36);
                    }
                } else {
                    mParam.height = ToolUtils.dpToPx(context, 36);
                    statusBarPadding = false;
                }
            }
            // setLayoutParams applies the new height, while the super call below still measures
            // with the spec the parent passed in.
            setLayoutParams(mParam);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置右边的默认图标
     *
     * @param icon 右边的默认图标
     */
    public void setIcon(int icon) {
        this.iconDrawable = ToolUtils.getDrawableCompat(getContext(), icon);
        invalidate();
    }

    /**
     * 设置右边的文字标题是否显示
     *
     * @param showLabel 是否显示
     */
    public void setTextShow(boolean showLabel) {
        this.textShow = showLabel;
        invalidate();
    }

    /**
     * 设置点击事件
     *
     * @param listener OnItemClickListener
     */
    public void setOnItemClickListener(TitleSwitchBarView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnReturnClickListener(OnReturnClickListener listener) {
        this.returnClickListener = listener;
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

        //上层Tab点击事件
        void onItemClick(String text, int position);
    }

    /**
     * Holds a tab's text and where it was last drawn; x and width stay 0 until onDraw sets them.
     */
    public class TitleItem {
        //标签文字的起始x坐标
        private int x;
        private int width;
        //标签文字
        private String text;

        public TitleItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
