/*
 * Html tag handler that turns each size element into an AbsoluteSizeSpan of the fixed fontSize,
 * given in dp and converted to pixels, over the text between its opening and closing tags.
 */
package com.selrelin.jiading.widget.view;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import com.selrelin.jiading.utils.common.ToolUtils;

import org.xml.sax.XMLReader;

public class SizeTagHandler implements Html.TagHandler {

    private int startIndex = 0;
    private int endIndex = 0;

    private int fontSize;

    public SizeTagHandler(int fontSize){
        this.fontSize = fontSize;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        ToolUtils.logInfo("tag-->" + tag);
        // Matched case-insensitively; other tags are ignored. Nested size tags share startIndex,
        // so an inner opening tag moves the start of the outer span.
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                // 开始标签
                startIndex = output.length();
            } else {
                endIndex = output.length();
                output.setSpan(new AbsoluteSizeSpan(ToolUtils.dpToPx(fontSize)), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
