package com.selrelin.jiading.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;

/**
 * Top bar with back button, title, and on the right a text and an icon button.
 */
public class CommonTopRightTextBar extends RelativeLayout implements View.OnClickListener {

    private ImageView leftButton;
    private TextView titleView;
    private ImageView rightButton;
    private TextView rightText;
    private TopRightTextBarListener listener;

    public CommonTopRightTextBar(Context context) {
        this(context, null);
    }

    public CommonTopRightTextBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_top_bar, this, true);
        leftButton = (ImageView) findViewById(R.id.top_bar_left);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        rightButton = (ImageView) findViewById(R.id.top_bar_right);
        rightText = (TextView) findViewById(R.id.top_bar_right_text);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightButton.setVisibility(GONE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTopBar);
            String title = a.getString(R.styleable.CommonTopBar_ctb_title);
            if (title != null) setTitle(title);
            String right = a.getString(R.styleable.CommonTopBar_ctb_rightTitle);
            if (right != null) setRightText(right);
            a.recycle();
        }
    }

    public void setCommonTopBarListener(TopRightTextBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public String getRightText() {
        return rightText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v == leftButton) {
            listener.onLeftButtonClick(v);
        } else if (v == rightText) {
            listener.onRightTextClick(v);
        } else {
            listener.onRightButtonClick(v);
        }
    }

    public interface TopRightTextBarListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);

        void onRightTextClick(View view);
    }
}
