package com.selrelin.jiading.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;

/**
 * Top bar of a screen: back button on the left, title in the middle, an icon or a text on the right.
 */
public class CommonTopBar extends RelativeLayout implements View.OnClickListener {

    private ImageView leftButton;
    private TextView titleView;
    private ImageView rightButton;
    private TextView rightText;
    private TopBarButtonListener listener;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_top_bar, this, true);
        leftButton = findViewById(R.id.top_bar_left);
        titleView = findViewById(R.id.top_bar_title);
        rightButton = findViewById(R.id.top_bar_right);
        rightText = findViewById(R.id.top_bar_right_text);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTopBar);
            String title = a.getString(R.styleable.CommonTopBar_ctb_title);
            if (title != null) setTitle(title);
            Drawable icon = a.getDrawable(R.styleable.CommonTopBar_ctb_rightIcon);
            if (icon != null) {
                rightButton.setImageDrawable(icon);
                rightButton.setVisibility(VISIBLE);
            }
            String right = a.getString(R.styleable.CommonTopBar_ctb_rightTitle);
            if (right != null) setRightTitle(right);
            leftButton.setVisibility(a.getBoolean(R.styleable.CommonTopBar_ctb_leftShow, true) ? VISIBLE : GONE);
            a.recycle();
        }
    }

    public void setCommonTopBarListener(TopBarButtonListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /** Shows or hides the right icon button. */
    public void setRightIcon(boolean show) {
        rightButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightTitle(String title) {
        rightText.setText(title);
        rightText.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public String getRightTitle() {
        return rightText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v == leftButton) {
            listener.onTopLeftButtonClick(v);
        } else {
            listener.onTopRightButtonClick(v);
        }
    }

    public interface TopBarButtonListener {
        void onTopLeftButtonClick(View view);

        void onTopRightButtonClick(View view);
    }

    public interface CommonTopBarButtonListener extends TopBarButtonListener {
    }

    public interface CommonTopBarListener extends TopBarButtonListener {
    }
}
