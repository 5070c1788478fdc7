package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class InspectFaceComparisonBean extends BaseObject {
    private int accountId;
    private String img;
    private String location;
    private String realName;
    private String rightImg;
    private String roleNames;
    private int status;
    private String time;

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

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
