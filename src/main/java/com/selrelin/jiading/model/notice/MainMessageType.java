/*
 * Summary row for one message module: its id, code, name and icon, the latest message text and
 * time, an unread count and a read flag. All values pass through plain accessors except the latest
 * text, which is normalised on the way out.
 */
package com.selrelin.jiading.model.notice;

import android.text.TextUtils;

public class MainMessageType {
    private long id; // id
    private String moduleCode; // 模块code
    private String moduleName; // 模块名字
    private String icon; // 模块图标
    private String lastMessageContent; // 最后一条消息
    private String lastMessageUpdateTime; // 最后一条消息更新时间
    /**
     * Stored exactly as set. This class never increments, decrements or derives it from the read
     * flag.
     */
    private int noReadNum; // 未读数量
    private boolean isRead; // 已读标记

    public void setId(long id) {
        this.id = id;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public void setLastMessageUpdateTime(String lastMessageUpdateTime) {
        this.lastMessageUpdateTime = lastMessageUpdateTime;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }
    public int getNoReadNum(){
        return noReadNum;
    }
    public void setRead(boolean read) {
        isRead = read;
    }

    public long getId() {
        return id;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLastMessageContent() {
        // Null and empty both return an empty string, so callers never get null. Other text is
        // trimmed, so "  done \n" becomes "done" and whitespace-only text becomes empty.
        if (TextUtils.isEmpty(lastMessageContent)) {
            return "";
        }
        return lastMessageContent.trim();
    }

    public String getLastMessageUpdateTime() {
        return lastMessageUpdateTime;
    }

    public boolean isRead() {
        return isRead;
    }
}
