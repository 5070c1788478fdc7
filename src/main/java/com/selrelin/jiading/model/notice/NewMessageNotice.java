/*
 * Carries two lists of raw Message records, one unread and one read; unlike MessageObject, its
 * setters keep the caller's list reference and may store null.
 */
package com.selrelin.jiading.model.notice;

import java.util.List;

public class NewMessageNotice {
    private List<Message> notReadMsgList;
    private List<Message> readedMsgList;

    public List<Message> getNotReadMsgList() {
        return notReadMsgList;
    }

    public void setNotReadMsgList(List<Message> notReadMsgList) {
        this.notReadMsgList = notReadMsgList;
    }

    public List<Message> getReadedMsgList() {
        return readedMsgList;
    }

    public void setReadedMsgList(List<Message> readedMsgList) {
        this.readedMsgList = readedMsgList;
    }
}
