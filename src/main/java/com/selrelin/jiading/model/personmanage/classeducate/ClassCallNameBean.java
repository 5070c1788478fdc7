package com.selrelin.jiading.model.personmanage.classeducate;

import com.selrelin.jiading.model.cls.BaseObject;

public class ClassCallNameBean extends BaseObject {
    private int accountId;
    private String leftUrl;
    private String location;
    private String name;
    private String rightLocalUrl;
    private String rightUrl;
    private String state;
    private String time;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRightLocalUrl() {
        return rightLocalUrl;
    }

    public void setRightLocalUrl(String rightLocalUrl) {
        this.rightLocalUrl = rightLocalUrl;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
