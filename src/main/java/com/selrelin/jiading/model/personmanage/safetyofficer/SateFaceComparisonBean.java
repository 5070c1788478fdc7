package com.selrelin.jiading.model.personmanage.safetyofficer;

import com.selrelin.jiading.model.cls.BaseObject;

public class SateFaceComparisonBean extends BaseObject {
    private int accountId;
    private String img;
    private String location;
    private String realName;
    private String rightImg;
    private String roleNames;
    protected String time;

    public int getAccountId() {
        return accountId;
    }

    public String getImg() {
        return img;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRealName() {
        return realName;
    }

    public String getRightImg() {
        return rightImg;
    }

    public void setRightImg(String rightImg) {
        this.rightImg = rightImg;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public String getTime() {
        return time;
    }
}
