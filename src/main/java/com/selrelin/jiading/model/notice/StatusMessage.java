/*
 * Adds one integer notice kind to BaseMessage, which stays 0 until set.
 */
package com.selrelin.jiading.model.notice;

public class StatusMessage extends BaseMessage {
    private int noticeKind = 0;

    public int getNoticeKind() {
        return noticeKind;
    }

    public void setNoticeKind(int noticeKind) {
        this.noticeKind = noticeKind;
    }
}
