/*
 * Shows the current time from DateUtils above a caller-set line and refreshes it every second
 * while the button is attached to a window. Attaching creates the repeating task and draws once.
 * updateText reposts the task after each refresh, and detaching cancels and drops it, which ends
 * the cycle.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.utils.common.DateUtils;

public class WithTimeButton extends AppCompatButton {
    private Runnable updateTask;
    private CharSequence timeText = "";

    public WithTimeButton(Context context) {
        this(context, null);
    }

    public WithTimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithTimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Before the button is attached, the text is only stored; it shows once the button is
     * attached.
     */
    public void setTimeText(CharSequence text) {
        this.timeText = text;
        updateText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (updateTask == null) {
            updateTask = new Runnable() {
                @Override
                public void run() {
                    updateText();
                }
            };
        }
        updateText();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updateTask);
        updateTask = null;
        super.onDetachedFromWindow();
    }

    private void updateText() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (updateTask != null) {
            // Removing the pending post first means a call from setTimeText between ticks still
            // leaves only one post queued.
            removeCallbacks(updateTask);
            this.setText(DateUtils.getCurrentTime() + "\n" + timeText);
            postDelayed(updateTask, 1000);
        }
    }
}
