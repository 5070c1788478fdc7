/*
 * Shows a menu row built from the item_text_title_view layout: a left text view plus a separator
 * line, both children of this LinearLayout. Construction inflates the layout, finds the two child
 * views and applies the MenuItemAttr text and color through the public setters. The line is not
 * read from attributes, so it keeps the layout's own visibility until setLineVisible is called.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;

public class ItemTextCircleView extends LinearLayout {

    private Context context;
    private View rootView;
    private TextView leftTextView;
    private View lineView;
    private String leftText;
    private int leftColor;
    private boolean lineVisible;

    public ItemTextCircleView(Context context) {
        this(context, null);
    }

    public ItemTextCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTextCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a parent and attachToRoot true, inflate returns this view itself, so the lookups
        // below search the newly added children.
        rootView = inflater.inflate(R.layout.item_text_title_view, this, true);
        leftTextView = rootView.findViewById(R.id.tv_group);
        lineView = rootView.findViewById(R.id.line);
        // The one-argument constructor passes null attrs, which leaves the text null and the color
        // at the app_text fallback.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.MenuItemAttr);
        setLeftText(typedArray.getString(R.styleable.MenuItemAttr_menuItemAttr_leftTitleText));
        setLeftColor(typedArray.getColor(R.styleable.MenuItemAttr_menuItemAttr_leftTitleColor, getResources().getColor(R.color.app_text)));
        // Recycle only after both values are read, since the array cannot be read afterwards.
        typedArray.recycle();
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        leftTextView.setText(leftText);
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
        leftTextView.setTextColor(leftColor);
    }

    /**
     * GONE, not INVISIBLE, so a hidden line also gives up its space in the row.
     */
    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        if (lineVisible) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }
}
