package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A clickable text with an icon beside it (set as compound drawable in the layout).
 */
public class IconWithTextButton extends AppCompatTextView {

    public IconWithTextButton(Context context) {
        super(context);
    }

    public IconWithTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
