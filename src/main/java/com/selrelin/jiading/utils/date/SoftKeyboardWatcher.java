/*
 * Detects the soft keyboard opening and closing by measuring an activity window's visible height
 * on each layout pass and reporting changes larger than 200 pixels to one listener. The first pass
 * only records a baseline; smaller changes are ignored and leave the baseline unchanged.
 */
package com.selrelin.jiading.utils.date;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起
 */

public class SoftKeyboardWatcher {
    /**
     * Last accepted visible height; 0 means not yet measured.
     */
    int lastHeight;
    private KeyboardListener listener;
    private View decorView;
    public  SoftKeyboardWatcher(final Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                final int height = rect.height();
                if (lastHeight == 0) {  // 第一次不计算
                    lastHeight = height;
                    return;
                }
                if (lastHeight == height) {
                    return;
                }
                // Example: baseline 1800 dropping to 1000 reports shown with 800 and moves the
                // baseline to 1000.
                if (lastHeight - height > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastHeight - height);
                    }
                    lastHeight = height;
                } else if (height - lastHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(height - lastHeight);
                    }
                    lastHeight = height;
                }
            }
        });
    }
    /**
     * Changes before a listener is set still move the baseline but go unreported.
     */
    public void setOnSoftKeyBoardChangeListener(KeyboardListener  onSoftKeyBoardChangeListener) {
        listener = onSoftKeyBoardChangeListener;
    }
    public interface KeyboardListener {
        void  onKeyboardShown(int height);
        void  onKeyboardHidden(int height);
    }

}
