package com.selrelin.jiading.widget.toast;

import com.selrelin.jiading.widget.dialog.ToastHelper;

/**
 * Short toast, shown through ToastHelper.
 */
public class ToastUtil {

    public static void show(CharSequence message) {
        ToastHelper.showToast(message);
    }
}
