package com.selrelin.jiading.model.notice;

import java.io.Serializable;

/**
 * What every message has: its id, category (1 task, 2 confirm, 3 alloc, 4 transport, ...), time,
 * read and dealt-with state, and the check state of the message list.
 */
public class BaseMessage implements Serializable {
    private int id;
    private int category;
    private String time;
    private int isDealWith;
    private boolean read;
    private boolean message;
    private transient boolean check;
    private transient boolean showCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsDealWith() {
        return isDealWith;
    }

    public void setIsDealWith(int isDealWith) {
        this.isDealWith = isDealWith;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isMessage() {
        return message;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }
}
