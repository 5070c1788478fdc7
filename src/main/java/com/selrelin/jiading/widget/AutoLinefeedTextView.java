/*
 * Shows text with full-width parentheses turned into ASCII ones, and with newlines inserted
 * wherever the measured text would run past the width available beside the compound drawables.
 * Wrapping only starts after a pass posted from onAttachedToWindow rewraps the current text and
 * sets measured. After that, setText wraps at once whenever the width exceeds 10. Text that
 * already contains a newline is never rewrapped.
 */
package com.selrelin.jiading.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文本自动分行排版
 * <p>
 * 1 替换全角括号
 * 2 再按控件宽度分行
 */
public class AutoLinefeedTextView extends AppCompatTextView {

    /**
     * Stays false until the posted pass has run, which keeps setText from wrapping before the
     * width is known.
     */
    private boolean measured = false;

    public AutoLinefeedTextView(Context context) {
        this(context, null);
    }

    public AutoLinefeedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measured = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that the width is read on a later message rather than during attach, when it
        // may still be zero.
        post(this::layoutLinefeed);
    }

    private void layoutLinefeed() {
        refreshLinefeed();
        // measured is set only after the refresh, so the setText call inside it only normalizes
        // and does not wrap a second time.
        measured = true;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text != null) {
            String t = normalizeBrackets(text.toString());
            if (measured && getWidth() > 10) {
                int drawWidth = getDrawWidth();
                if (drawWidth > 0) {
                    t = wrapText(t, drawWidth, this.getPaint());
                }
            }
            super.setText(t, type);

        } else {
            super.setText("", type);
        }
    }

    public void refreshLinefeed() {
        String t = this.getText().toString();
        t = normalizeBrackets(t);

        // An early return here leaves the view text as it was, so the normalized string is
        // dropped.
        if (this.getWidth() < 10) {
            return;
        }
        int drawWidth = getDrawWidth();
        if (drawWidth <= 0) {
            return;
        }
        t = wrapText(t, drawWidth, this.getPaint());
        this.setText(t, TextView.BufferType.NORMAL);
    }

    private String normalizeBrackets(String text) {
        text = text.replaceAll("（", "(");
        text = text.replaceAll("）", ")");
        return text;
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 0 is left and index 2 is
     * right. Example: width 300, padding 10 on each side, a 24 px right drawable with 8 px padding
     * gives 300 - 20 - 32 = 248.
     */
    private int getDrawWidth() {
        int drawRight = 0;
        int drawLeft = 0;
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables[2] != null) {
            drawRight = this.getCompoundDrawablePadding() + drawables[2].getIntrinsicWidth();
        }
        if (drawables[0] != null) {
            drawLeft = this.getCompoundDrawablePadding() + drawables[0].getIntrinsicWidth();
        }
        return this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() - drawRight - drawLeft;
    }

    // 文本的折断处理
    private String wrapText(String text, int width, Paint textPaint) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.contains("\n")) {
            //手动换行
            return text;
        }
        float textWidth = textPaint.measureText(text);
        if (textWidth <= width) {
            return text;
        }
        StringBuilder textLines = new StringBuilder();
        float width2 = 0;
        int i = 0;
        // Example: width 100 and 40 px per character for "abc". The running widths are 40 and 80
        // for a and b, then 120 for c, which breaks the line; c is then measured again from 0,
        // giving "ab\nc".
        while (i != text.length()) {
            char ch = text.charAt(i);
            float charWidth = textPaint.measureText(String.valueOf(ch));
            width2 += charWidth;
            // 行首的字符即使超宽也放入当前行, 避免无限换行
            if (width2 <= width || width2 == charWidth) {
                textLines.append(ch);
            } else {
                // 换行后重新处理当前字符
                textLines.append("\n");
                i--;
                width2 = 0;
            }
            i++;
        }

        return textLines.toString();
    }
}
