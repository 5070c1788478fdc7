package com.selrelin.jiading.utils.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells whether the soft keyboard is up: the visible part of the window is more than a quarter
 * shorter than the window.
 */
public class KeyboardHelper {
    private final View root;

    private KeyboardHelper(View root) {
        this.root = root;
    }

    public static KeyboardHelper attach(Activity activity) {
        return new KeyboardHelper(activity.getWindow().getDecorView());
    }

    public boolean isKeyboardShowing() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }
}
