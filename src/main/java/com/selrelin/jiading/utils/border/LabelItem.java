/*
 * Text label that can act as a checkbox. getView builds an AppCompatTextView from the stored text,
 * style, alignment and border. When checkable, it shows a checked or unchecked icon on the left
 * and toggles that icon on click. A click also gives the opposite icon to each sibling label in
 * the parent LayoutItem whose bind name matches this label's group name. LayoutItem adds the label
 * through addToLayout and uses measureHeight and applyMinHeight to align row heights.
 */
package com.selrelin.jiading.utils.border;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class LabelItem extends FormItem2 {
    /**
     * Raw pixels for the text, and also the side length of the check icon.
     */
    private float   textSize  = 14;
    private String  textColor = "#4a4a4a";
    private boolean checked   = false;
    private boolean checkable = false;
    /**
     * Compared case-insensitively with sibling bind names on click; the default empty string only
     * matches siblings whose bind name is also empty.
     */
    private String  groupName = "";
    private boolean highlighted = false;
    private boolean enabled = true;
    private int lines;
    private String text;
    private int fontWeight = 400;
    private String fontFamily = "宋体";
    private boolean underlined = false;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public LabelItem(Context context) {
        super(context);
    }

    @Override
    public LinearLayout.LayoutParams buildLayoutParams() {
        if (layoutParams == null) {
            // In a vertical parent the label fills the width, and in a horizontal one a positive
            // weight becomes a fixed pixel width. Otherwise the label keeps its wrapped width with
            // weight 0, unlike inputs and images, which share the leftover space.
            if (getParent().getOrientation() == LinearLayout.VERTICAL) {
                if(weight > 0)
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
                else
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            } else {
                if(weight > 0)
                   layoutParams = new LinearLayout.LayoutParams(weight, LinearLayout.LayoutParams.WRAP_CONTENT);
                else
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        return layoutParams;
    }
    @Override
    public View getView() {
        if (view == null) {
            AppCompatTextView label = new AppCompatTextView(context);
            label.setText(text);

            if (fontWeight >= 700) {
                TextPaint tp = label.getPaint();
                tp.setFakeBoldText(true);
            }

            label.setTextColor(Color.parseColor(textColor));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            int aa = 0;
            int bb = 0;

            if (horizontalAlign == 1) {
                bb = Gravity.LEFT;
            } else if(horizontalAlign == 2) {
                bb = Gravity.RIGHT;
            } else {
                bb = Gravity.CENTER_HORIZONTAL;
            }

            if (verticalAlign == 1) {
                aa = Gravity.TOP;
            }  else if(verticalAlign == 2) {
                aa = Gravity.BOTTOM;
            }  else {
                aa = Gravity.CENTER_VERTICAL;
            }


            if (underlined) {
                label.getPaint().setFlags(label.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            label.setBackground(this.createBackground());
            label.setMinHeight(minHeight);

            // For example horizontalAlign 1 with verticalAlign 2 gives LEFT | BOTTOM.
            label.setGravity(aa | bb);
            // Set after setBackground, which can apply the drawable's own padding, so these values
            // win.
            label.setPadding(getPaddingLeft(), getPaddingTop(),getPaddingRight(),getPaddingBottom());

            if (checkable) {
                // Draws the starting icon before the listener is attached, so the initial state
                // shows without a click.
                updateCheckState(label, checked);

                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Flips this label's own state first, then gives each matching sibling the
                        // opposite state.
                        checked = !checked;
                        updateCheckState((AppCompatTextView) v, checked);

                        List<FormItem2> children = getParent().getChildren();
                        for (FormItem2 child : children) {
                            // A sibling must have type "label" and a bind name equal to groupName,
                            // ignoring case; a null bind name never matches. The cast assumes any
                            // child typed "label" is a LabelItem.
                            if ("label".equalsIgnoreCase(child.getType())
                                    &&  groupName.equalsIgnoreCase(child.getBindName())) {

                                LabelItem cLabel = (LabelItem) child;
                                // updateCheckState does nothing on a sibling that is not
                                // checkable, and on one that is, it writes the sibling's checked
                                // field as well as its icon.
                                cLabel.updateCheckState((AppCompatTextView)child.getView(),!checked);
                            }
                        }
                    }
                });

            }




            view = label;
        }
        return view;
    }

    /**
     * Replaces the click listener set in getView with the same toggle logic, or removes it when
     * false. The view must already be built.
     */
    public void setOnClickEnabled(boolean clickEnabled) {
        if (clickEnabled) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checked = !checked;
                    updateCheckState((AppCompatTextView) v, checked);

                    List<FormItem2> children = getParent().getChildren();
                    for (FormItem2 child : children) {
                        if ("label".equalsIgnoreCase(child.getType())
                                &&  groupName.equalsIgnoreCase(child.getBindName())) {

                            LabelItem cLabel = (LabelItem) child;
                            cLabel.updateCheckState((AppCompatTextView)child.getView(),!checked);
                        }
                    }
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }


    /**
     * Returns early for non-checkable labels, so neither the icon nor checked changes. The icon is
     * a square of the rounded text size, set as the left compound drawable with explicit bounds;
     * for example textSize 14.6 gives a 15 by 15 icon.
     */
    public void updateCheckState(AppCompatTextView label, boolean checked) {
        if (!checkable) {
            return;
        }

        int height = Math.round(textSize);
        if (checked) {
            Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.sheet_checked);
            drawable.setBounds(0,0, height, height);
            label.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.sheet_no_checked);
            drawable.setBounds(0,0,height,height);
            label.setCompoundDrawables(drawable, null, null, null);
        }
        // Keeps the field in step with the shown icon, including when called on a sibling from
        // another label's click.
        this.checked = checked;

    }

    public void addToLayout(LinearLayout layout) {
        // Unlike InputItem and ImageItem, no side margins are applied here.
        layout.addView(getView(), buildLayoutParams());

    }

    public void applyMinHeight(int height) {
        AppCompatTextView edit = (AppCompatTextView) getView();
        edit.setMinHeight(height);
    }
    public int measureHeight() {
        // Returns 0 until the view has been through a measure pass.
        return getView().getMeasuredHeight();
    }
}
