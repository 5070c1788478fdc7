/*
 * A row of a name text and a tips text. The constructor chain inflates both into this view, and
 * the two setters fill them afterwards. Unlike DeletableItemView, this view attaches no click
 * handling.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;

/**
 * 标签节点
 */
public class TitleItemView extends LinearLayout {
    private Context context;
    private Activity activity;
    private TextView nameView;
    private TextView tipsView;

    private String name;
    private String tips;


    /**
     * There is no empty check here, so a null or empty name clears the name view.
     */
    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    /**
     * A null or empty text is still stored, but the tips view keeps showing its earlier text.
     */
    public void setTips(String text) {
        this.tips = text;
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);

        }
    }

    public TitleItemView(Context context) {
        this(context, null);
    }

    public TitleItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();
    }

    /**
     * Runs inside the constructor, so the setters can be called any time after construction.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_title_view_show, this);
        nameView = view.findViewById(R.id.item_text);
        tipsView = view.findViewById(R.id.item_tip);
    }

}
