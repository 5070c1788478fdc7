package com.selrelin.jiading.widget.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow holding a popup's content view.
 */
public class ContentPopupWindow extends PopupWindow {

    public ContentPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
