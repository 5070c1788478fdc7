package com.selrelin.jiading.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.R;

/**
 * Top bar with back button, title, and on the right a text and an icon button (hidden), each
 * with its own callback.
 */
public class CommonTopRightTextBar extends CommonTopBar {

    private TopRightTextBarListener listener;

    public CommonTopRightTextBar(Context context) {
        this(context, null);
    }

    public CommonTopRightTextBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRightIcon(false);
    }

    public void setCommonTopBarListener(TopRightTextBarListener listener) {
        this.listener = listener;
    }

    public void setRightText(String text) {
        setRightTitle(text);
    }

    public String getRightText() {
        return getRightTitle();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v.getId() == R.id.top_bar_left) {
            listener.onLeftButtonClick(v);
        } else if (v.getId() == R.id.top_bar_right_text) {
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
