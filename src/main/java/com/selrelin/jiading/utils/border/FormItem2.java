/*
 * Base of the form cell types. It stores the settings every cell shares: weight, alignment,
 * padding, minimum height, margin, a bind name, a type string and a parent LayoutItem. It also
 * holds the border options that createBackground turns into a BorderDrawable. Subclasses override
 * buildLayoutParams and getView, and each result is built once and cached in layoutParams and
 * view, so setters must run before the first call to take effect. LayoutItem reads type, bindName,
 * tag and parent to place, group and size the cells.
 */
package com.selrelin.jiading.utils.border;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * 表单项基类
 */
public class FormItem2 {
    /**
     * Default -1 is what the base buildLayoutParams passes as the float layout weight; the
     * subclasses shown here only use it when it is above zero.
     */
    protected int weight = -1;
    /**
     * Subclasses map 1 to left, 2 to right and any other value to centered; verticalAlign maps 1
     * to top, 2 to bottom and the rest to centered the same way.
     */
    protected int horizontalAlign = 0;
    protected int verticalAlign = 0;
    /**
     * Cached by buildLayoutParams; once set, later changes to weight or parent are not picked up.
     */
    protected LinearLayout.LayoutParams layoutParams = null;
    protected Context           context;
    protected String            bindName;
    /**
     * LayoutItem compares this case-insensitively with "label", "input", "image" and "layout" to
     * choose the cast and handling for each child, and skips any other value.
     */
    protected String            type;
    /**
     * Built lazily by the subclass getView and reused on every later call.
     */
    protected View              view;
    /**
     * LayoutItem stores each child's computed height here as an Integer and later reads it back
     * with an int cast.
     */
    protected Object tag;
    protected int minHeight;

    /**
     * Container whose orientation decides this cell's layout params; the subclass
     * buildLayoutParams reads it without a null check, so it must be set before that call.
     */
    private LayoutItem parent;

    /**
     * While true, createBackground ignores the four flags below and uses the drawable's
     * no-argument constructor.
     */
    private boolean defaultBackground = true;
    private boolean solidFill = false;
    private boolean strokeEnabled = false;
    private boolean rippleEnabled = false;
    private boolean pressable = false;


    /**
     * Used in pixels as both the left and right margin by the addToLayout of ImageItem and
     * InputItem.
     */
    protected int margin            = 0;
    protected String content            = "";

    /**
     * Per-side stroke widths, doubled in createBackground, so the default 1 becomes 2.
     */
    private int strokeLeft = 1;
    private int strokeTop = 1;
    private int strokeRight = 1;
    private int strokeBottom = 1;

    private int borderColorLeft = Color.BLACK;
    private int borderColorTop = Color.BLACK;
    private int borderColorRight = Color.BLACK;
    private int borderColorBottom = Color.BLACK;

    /**
     * Handed in this order to the drawable's setDashedSides in createBackground.
     */
    private int cornerTopLeft = 0;
    private int cornerTopRight = 0;
    private int cornerBottomRight = 0;
    private int cornerBottomLeft = 0;

    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    public void setHorizontalAlign(int horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }


    /**
     * Base rule: wrap content on both axes, with weight as the layout weight. The params are built
     * on the first call only.
     */
    public LinearLayout.LayoutParams buildLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        }
        return layoutParams;
    }


    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    public String getBindName() {
        return bindName;
    }

    public View getView() {
        return view;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMinHeight2(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setParent(LayoutItem parent) {
        this.parent = parent;
    }

    public LayoutItem getParent() {
        return this.parent;
    }




    public void setDefaultBackground(boolean defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    public boolean isPressable() {
        return pressable;
    }

    public void setPressable(boolean pressable) {
        this.pressable = pressable;
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    public void setRippleEnabled(boolean rippleEnabled) {
        this.rippleEnabled = rippleEnabled;
    }

    public void setSolidFill(boolean solidFill) {
        this.solidFill = solidFill;
    }

    public void setStrokeBottom(int strokeBottom) {
        this.strokeBottom = strokeBottom;
    }

    public void setBorderColorBottom(int borderColorBottom) {
        this.borderColorBottom = borderColorBottom;
    }

    public void setCornerBottomRight(int cornerBottomRight) {
        this.cornerBottomRight = cornerBottomRight;
    }

    public void setBorderColorLeft(int borderColorLeft) {
        this.borderColorLeft = borderColorLeft;
    }

    public void setCornerTopLeft(int cornerTopLeft) {
        this.cornerTopLeft = cornerTopLeft;
    }

    public void setStrokeLeft(int strokeLeft) {
        this.strokeLeft = strokeLeft;
    }

    public void setBorderColorRight(int borderColorRight) {
        this.borderColorRight = borderColorRight;
    }

    public void setCornerBottomLeft(int cornerBottomLeft) {
        this.cornerBottomLeft = cornerBottomLeft;
    }

    public void setStrokeRight(int strokeRight) {
        this.strokeRight = strokeRight;
    }

    public void setBorderColorTop(int borderColorTop) {
        this.borderColorTop = borderColorTop;
    }

    public void setCornerTopRight(int cornerTopRight) {
        this.cornerTopRight = cornerTopRight;
    }

    public void setStrokeTop(int strokeTop) {
        this.strokeTop = strokeTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Makes sure the view holds margin-capable params. It reuses them when they already are
     * MarginLayoutParams, otherwise copies the current params into a new MarginLayoutParams, then
     * sets the margins and reassigns the params so the view picks them up. A null view returns
     * null.
     */
    public static ViewGroup.LayoutParams applyMargins(View view, boolean fromDp, int left, int top, int right, int bottom) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams base = view.getLayoutParams();
        ViewGroup.MarginLayoutParams params;
        if (base instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) base;
        } else {
            params = new ViewGroup.MarginLayoutParams(base);
        }
        int l = left;
        int t = top;
        int r = right;
        int bm = bottom;
        // With fromDp each value goes through ToolUtils.dpToPx; without it the numbers are used as
        // pixels unchanged.
        if (fromDp) {
            l = ToolUtils.dpToPx(left);
            r = ToolUtils.dpToPx(right);
            t = ToolUtils.dpToPx(top);
            bm = ToolUtils.dpToPx(bottom);
        }

        params.setMargins(l, t, r, bm);
        view.setLayoutParams(params);

        return params;
    }

    public FormItem2(Context context) {
        this.context = context;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Builds a new drawable on each call, so each view gets its own instance.
     */
    public Drawable createBackground() {
        BorderDrawable drawable = null;
        if (defaultBackground) {
            drawable = new BorderDrawable();

        }
        else {
            drawable = new BorderDrawable(strokeEnabled, solidFill, rippleEnabled, pressable);
        }

        // Widths are doubled before being handed over; for example a stroke of 3 becomes 6.
        drawable.setWidths(strokeLeft * 2, strokeTop * 2, strokeRight * 2, strokeBottom * 2);
        drawable.setColors(borderColorLeft, borderColorTop, borderColorRight, borderColorBottom);
        drawable.setDashedSides(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
        return drawable;
    }


}
