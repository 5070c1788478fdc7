/*
 * A label-and-title pair inflated from layout_menu_label_title into this layout. The text, colour
 * and size of both views are read once from the MenuLabelTitle attributes at construction.
 * Afterwards code can replace either text and read the title back.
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
import com.selrelin.jiading.utils.common.ToolUtils;

public class MenuLabelTitle extends LinearLayout {
    private TextView labelView;
    private TextView titleView;
    private View rootView;
    private Context context;


    public MenuLabelTitle(Context context) {
        this(context, null);
    }

    public MenuLabelTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuLabelTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // With attachToRoot true, the children become direct descendants of this layout, so plain
        // findViewById finds them.
        rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_menu_label_title, this, true);
        labelView = findViewById(R.id.tv_label);
        titleView = findViewById(R.id.tv_title);
        // Both colours default to app_text.
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.MenuLabelTitle);
        labelView.setText(array.getString(R.styleable.MenuLabelTitle_menuLabelTitle_labelText));
        labelView.setTextColor(array.getColor(R.styleable.MenuLabelTitle_menuLabelTitle_labelColor, getResources().getColor(R.color.app_text)));
        // The size is read as a bare float, not a dimension, and setTextSize applies it in sp. It
        // defaults to 16 for the label and 13 for the title.
        labelView.setTextSize(array.getFloat(R.styleable.MenuLabelTitle_menuLabelTitle_labelSize, 16.0F));
        titleView.setText(array.getString(R.styleable.MenuLabelTitle_menuLabelTitle_titleText));
        titleView.setTextColor(array.getColor(R.styleable.MenuLabelTitle_menuLabelTitle_titleColor, getResources().getColor(R.color.app_text)));
        titleView.setTextSize(array.getFloat(R.styleable.MenuLabelTitle_menuLabelTitle_titleSize, 13.0F));
        // Recycle only after the last read from the TypedArray.
        array.recycle();
    }

    /**
     * Returns whatever the title currently shows, whether it came from XML or from setTvTitle.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTvLabel(String labelText) {
        labelView.setText(labelText);
    }

    public void setTvTitle(String titleText) {
        titleView.setText(titleText);
    }


}
