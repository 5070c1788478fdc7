package com.selrelin.jiading.widget.dialog;

/**
 * Short toast, shown through ToastHelper.
 */
public class ToastUtil {

    public static void showToast(CharSequence message) {
        ToastHelper.showToast(message);
    }
}
