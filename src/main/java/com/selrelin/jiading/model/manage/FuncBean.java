package com.selrelin.jiading.model.manage;

import java.io.Serializable;

public class FuncBean implements Serializable, Comparable<FuncBean> {
    private String bussCode;
    private String perms;
    private String icon;
    private int index;
    private String showText;

    public String getBussCode() {
        return bussCode;
    }

    public String getPerms() {
        return perms;
    }

    public String getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    /** The statistics popups sort their items by index. */
    @Override
    public int compareTo(FuncBean other) {
        return Integer.compare(index, other.index);
    }
}
