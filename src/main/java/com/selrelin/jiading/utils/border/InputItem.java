/*
 * Text-entry cell. getView builds an AppCompatEditText from the stored text, colors, hint, size,
 * weight, underline, alignment, padding and input type. It also attaches a TextWatcher that calls
 * the registered InputChangeListener after each edit. LayoutItem adds the cell with addToLayout,
 * registers that listener, and later uses measureHeight and applyMinHeight to line its height up
 * with sibling cells. setEditable works on the built view, so it must come after getView.
 */
package com.selrelin.jiading.utils.border;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.selrelin.jiading.R;

/**
 * 输入框
 */
public class InputItem extends FormItem2 {
    /**
     * Applied in raw pixels, so 14 means 14 px, not 14 sp.
     */
    private float   textSize  = 14;
    /**
     * Hex color strings for Color.parseColor, which throws IllegalArgumentException on a malformed
     * value; hintColor follows the same rule.
     */
    private String  textColor = "#4a4a4a";
    private String  text;
    private String  hint      = "请输入";
    private String  hintColor = "#7f7f7f";
    /**
     * Only "int", "float" and "double" (any case) change the keyboard in getView; any other value
     * keeps the default input type.
     */
    private String  inputType = "char";
    /**
     * Zero or less leaves the EditText's line limit untouched.
     */
    private int     maxLines;
    private boolean editable  = true;
    private boolean clearable = false;
    private boolean focusable = true;
    /**
     * Values of 700 or more switch on fake bold; lighter values draw normally.
     */
    private int fontWeight = 400;
    private String fontFamily = "宋体";
    private boolean underlined = false;

    private InputChangeListener changeListener = null;

    public InputItem(Context context) {
        super(context);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintColor(String hintColor) {
        this.hintColor = hintColor;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public boolean isClearable() {
        return clearable;
    }

    public void setClearable(boolean clearable) {
        this.clearable = clearable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    @Override
    public LinearLayout.LayoutParams buildLayoutParams() {
        if (layoutParams == null) {
            // Same rule as ImageItem: full width in a vertical parent. In a horizontal parent a
            // positive weight becomes a fixed pixel width; otherwise width 0 with weight 1 shares
            // the leftover space.
            if (getParent().getOrientation() == LinearLayout.VERTICAL) {
                if (weight > 0) {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                }
            } else {
                if (weight > 0) {
                    layoutParams = new LinearLayout.LayoutParams(weight, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                }
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        return layoutParams;
    }

    @Override
    public View getView() {
        if (view == null) {
            AppCompatEditText edit = new AppCompatEditText(context);
            edit.setText(text);
            edit.setTextColor(Color.parseColor(textColor));
            edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            edit.setHint(hint);

            if (fontWeight >= 700) {
                TextPaint tp = edit.getPaint();
                tp.setFakeBoldText(true);
            }

            edit.setHintTextColor(Color.parseColor(hintColor));
            if (isPressable()) {
                edit.setBackground(this.createBackground());
            } else {
                edit.setBackground(this.createBackground());
            }
            int aa = 0;
            int bb = 0;
            // For example horizontalAlign 2 with verticalAlign 1 gives RIGHT | TOP, and 0 on an
            // axis centers on that axis.
            if (horizontalAlign == 1) {
                bb = Gravity.LEFT;
            } else if (horizontalAlign == 2) {
                bb = Gravity.RIGHT;
            } else {
                bb = Gravity.CENTER_HORIZONTAL;
            }
            if (verticalAlign == 1) {
                aa = Gravity.TOP;
            } else if (verticalAlign == 2) {
                aa = Gravity.BOTTOM;
            } else {
                aa = Gravity.CENTER_VERTICAL;
            }

            if (underlined) {
                // ORs the underline flag into the paint's existing flags instead of replacing
                // them.
                edit.getPaint().setFlags(edit.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            edit.setGravity(aa | bb);
            // Set after setBackground, which can apply the drawable's own padding, so these values
            // win.
            edit.setPadding(getPaddingLeft(), getPaddingTop(),getPaddingRight(),getPaddingBottom());

            edit.setMinHeight(minHeight);
            if (maxLines > 0) {
                edit.setMaxLines(maxLines);
            }

            if ("int".equalsIgnoreCase(inputType)) {
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("float".equalsIgnoreCase(inputType) || "double".equalsIgnoreCase(inputType)) {
                // Combining the decimal flag with the number class allows a decimal point in
                // numeric entry.
                edit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            }

            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher is attached after the initial setText, so the starting text
                    // sends no notification. Every later change does notify, but only when a
                    // listener has been registered.
                    if (changeListener != null) {
                        changeListener.onLayoutChange();
                    }
                }
            });


            view = edit;

        }
        return view;
    }


    public void addToLayout(LinearLayout layout)
    {
        // After addView the view holds these LinearLayout params, which are MarginLayoutParams, so
        // applyMargins sets the side margins on them in place.
        layout.addView(getView(), buildLayoutParams());

        applyMargins(getView(),false,margin, 0,margin, 0);
    }

    public void applyMinHeight(int height)
    {
        // Goes through getView, so calling this first builds the EditText.
        AppCompatEditText edit = (AppCompatEditText) getView();
        edit.setMinHeight(height);
    }

    public int measureHeight()
    {
        // Returns 0 until the view has been through a measure pass, so LayoutItem.computeHeight
        // needs laid-out views.
        return getView().getMeasuredHeight();
    }


    public void setOnLayoutChangeListener(InputItem.InputChangeListener listener) {
        this.changeListener = listener;
    }

    public void setEditable(boolean editable) {

        // Reads the field directly, so calling this before getView fails with a
        // NullPointerException.
        AppCompatEditText edit = (AppCompatEditText) this.view;
        if (editable) {
            // Enabling also swaps in the sheet_input_bg resource, replacing the border drawable;
            // disabling keeps the current background.
            edit.setBackgroundResource(R.drawable.sheet_input_bg);
            edit.setEnabled(true);

        } else {
            edit.setEnabled(false);
        }
        this.editable = editable;
    }

    public interface InputChangeListener {
        void onLayoutChange();
    }
}
