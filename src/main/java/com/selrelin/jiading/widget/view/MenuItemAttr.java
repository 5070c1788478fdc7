/*
 * A custom row view with a coloured vertical bar, a left title, a right title and a bottom line,
 * all inflated from layout_menu_item into this layout. Every constructor funnels into the
 * three-argument one, which runs initView once. initView must find all four children before any
 * setter runs, because each setter both records its value in a field and pushes it straight to one
 * of those children.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;

public class MenuItemAttr extends LinearLayout {

    private TextView erectLineView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private Context context;
    private  View rootView;
    private View line;
    /**
     * attrs is null here, so the TypedArray in initView holds no values and getColor falls back to
     * the defaults given there.
     */
    public MenuItemAttr(Context context) {
        this(context, null);
    }

    private Drawable rightTitleDrawable;
    public MenuItemAttr(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean lineVisible;//线显示

    private int erectLineColor;//竖线颜色
    private int leftTitleColor;//左侧文字颜色
    private float leftTitleSize;//左侧文字尺寸
    private int rightTitleColor;//右侧文字颜色
    private float rightTitleSize;//右侧文字尺寸

    private String leftTitle;//左侧文字
    private String leftHintTitle;//左侧hint
    private String rightTitle;//右侧文字
    private String rightHintTitle;//右侧hint

    public MenuItemAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Because attachToRoot is true, inflate returns this layout itself, so the findViewById
        // calls below search the freshly added children.
        rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_menu_item, this, true);
        erectLineView = rootView.findViewById(R.id.tv_erect_line);
        leftTitleView = rootView.findViewById(R.id.tv_left_title);
        rightTitleView = rootView.findViewById(R.id.tv_right_title);
        line= rootView.findViewById(R.id.line);
        // Only the left text, the vertical line colour and the left text colour come from XML; the
        // rest can only be set in code.
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.MenuItemAttr);
       // An absent attribute yields null, which leaves the left text empty.
       setLeftTitleText(array.getString(R.styleable.MenuItemAttr_menuItemAttr_leftTitleText));
        // The second getColor argument is the fallback used when the XML omits the attribute.
        setErectLineColor(array.getColor(R.styleable.MenuItemAttr_menuItemAttr_erectLineColor, getResources().getColor(R.color.navi_item_text_select_color)));
        setLeftTitleColor(array.getColor(R.styleable.MenuItemAttr_menuItemAttr_leftTitleColor, getResources().getColor(R.color.app_text)));
        // All reads must come before recycle, since the TypedArray is returned to a shared pool.
        array.recycle();

    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        // GONE rather than INVISIBLE, so a hidden line also gives up its layout space.
        line.setVisibility(lineVisible?VISIBLE:GONE);
    }

    /**
     * 设置右侧图标
     *
     * @param rightTitleDrawable
     */
    public void setRightTitleDrawable(Drawable rightTitleDrawable) {
        this.rightTitleDrawable = rightTitleDrawable;
        // setCompoundDrawables draws nothing unless bounds are set first, so the bounds are set
        // before attaching. A null drawable fails on this line.
        rightTitleDrawable.setBounds(0, 0, rightTitleDrawable.getMinimumWidth(), rightTitleDrawable.getMinimumWidth());
        // Only the end slot is filled, so any left, top or bottom compound drawables on the right
        // title are cleared.
        rightTitleView.setCompoundDrawables(null, null, rightTitleDrawable, null);
    }

    /**
     * 设置左侧文字
     *
     * @param leftTitle
     */
    public void setLeftTitleText(String leftTitle) {
        this.leftTitle = leftTitle;
        leftTitleView.setText(leftTitle);
    }

    /**
     * 设置左侧提示文字
     *
     * @param leftHintTitle
     */
    public void setLeftHintTitleText(String leftHintTitle) {
        this.leftHintTitle = leftHintTitle;
        leftTitleView.setHint(leftHintTitle);
    }

    /**
     * 设置左侧文字颜色
     *
     * @param leftTitleColor
     */
    public void setLeftTitleColor(int leftTitleColor) {
        this.leftTitleColor = leftTitleColor;
        leftTitleView.setTextColor(leftTitleColor);
    }

    /**
     * 设置左侧文字尺寸
     *
     * @param leftTitleSize
     */
    public void setLeftTitleSize(float leftTitleSize) {
        this.leftTitleSize = leftTitleSize;
        // TextView.setTextSize(float) treats the value as sp, not pixels.
        leftTitleView.setTextSize(leftTitleSize);
    }

    /**
     * 设置右侧文字
     *
     * @param rightTitle
     */
    public void setRightTitleText(String rightTitle) {
        this.rightTitle = rightTitle;
        rightTitleView.setText(rightTitle);
    }

    /**
     * 设置右侧提示文字
     *
     * @param rightHintTitle
     */
    private void setRightHintTitleText(String rightHintTitle) {
        this.rightHintTitle = rightHintTitle;
        rightTitleView.setHint(rightHintTitle);
    }

    /**
     * 设置右侧文字颜色
     *
     * @param rightTitleColor
     */
    public void setRightTitleColor(int rightTitleColor) {
        this.rightTitleColor = rightTitleColor;
        rightTitleView.setTextColor(rightTitleColor);
    }

    /**
     * 设置右侧文字尺寸
     *
     * @param rightTitleSize
     */
    public void setRightTitleSize(float rightTitleSize) {
        this.rightTitleSize = rightTitleSize;
        rightTitleView.setTextSize(rightTitleSize);
    }

    /**
     * 设置竖线颜色
     *
     * @param erectLineColor
     */
    public void setErectLineColor(int erectLineColor) {
        this.erectLineColor = erectLineColor;
        // The vertical line is a TextView whose background colour fills it, so colouring the
        // background colours the bar.
        erectLineView.setBackgroundColor(erectLineColor);
    }
}
