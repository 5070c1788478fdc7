/*
 * Plain-text share content; it needs no preparation, so the base prepare reports ready
 * immediately.
 */
package com.selrelin.jiading.utils.fileopen;

public class ShareText extends ShareContent{
    private String text;

    public ShareText(String text) {
        setType(ShareType.TEXT);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
