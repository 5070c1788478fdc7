/*
 * A header row that inflates a title layout into itself and shows the text passed to setData in
 * its title TextView.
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

public class TitleView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private TextView titleText;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setData(String text) {
        titleText.setText(text);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    /**
     * initView runs from the three-argument constructor, which every other constructor reaches.
     * titleText is therefore bound before setData can be called.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.show_title_view, this);
        titleText = this.findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {

    }
}
