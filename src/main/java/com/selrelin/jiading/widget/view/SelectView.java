package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 WebView the in-app browser shows its pages in.
 */
public class SelectView extends WebView {

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
