/*
 * Shows a read-only pair of a label and a value, inflated from item_text_out_show into this
 * LinearLayout. All three constructors chain down to the last one, which stores the context, keeps
 * it as an Activity when it is one, and inflates the children, so both setters can be called as
 * soon as construction ends.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;

public class TextOutShowView extends LinearLayout {

    private String lb_text;
    private Context context;
    private Activity activity;
    private TextView nameView;
    private String text;
    private TextView valueView;
    /**
     * Stores the label text and shows it in the tv_name view.
     */
    public void setLb_text(String options) {
        this.lb_text = options;
        nameView.setText(options);
    }

    /**
     * Stores the value text and shows it in the tv_value view.
     */
    public void setText(String op) {
        this.text = op;
        valueView.setText(op);
    }

    public TextOutShowView(Context context) {
        this(context, null);
    }

    public TextOutShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextOutShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated views under this layout, so the lookups
        // below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_out_show, this);
        nameView = view.findViewById(R.id.tv_name);
        valueView = view.findViewById(R.id.tv_value);
    }

}
