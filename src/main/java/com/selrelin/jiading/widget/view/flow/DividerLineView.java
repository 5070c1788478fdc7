/*
 * Inflates a fixed divider layout into this LinearLayout on construction and has no other
 * behavior; all three constructors funnel into the three-argument one.
 */
package com.selrelin.jiading.widget.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;

public class DividerLineView extends LinearLayout {

    public DividerLineView(Context context) {
        this(context,null);
    }

    private Context context;

    public DividerLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();

    }
    private void initView(){
        // Attaches the inflated layout as children of this view.
        LayoutInflater.from( context).inflate(R.layout.item_divier_line_view , this);


    }



}
