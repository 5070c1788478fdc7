package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class ViewInspectionNoticeUsers extends BaseObject {
    private String accountId;
    private String addTime;
    private String address;
    private String faceImg;
    private String headImg;
    private String realName;
    private String roleNames;
    private boolean checked;

    public String getAccountId() {
        return accountId;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAddress() {
        return address;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
