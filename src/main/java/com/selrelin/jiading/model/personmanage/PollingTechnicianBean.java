package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class PollingTechnicianBean extends BaseObject {
    private int accountId;
    private String enterTime;
    private String headImg;
    private String realName;
    private String roleNames;
    private String userId;

    public int getAccountId() {
        return accountId;
    }

    public String getEnterTime() {
        return enterTime;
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

    public String getUserId() {
        return userId;
    }
}
