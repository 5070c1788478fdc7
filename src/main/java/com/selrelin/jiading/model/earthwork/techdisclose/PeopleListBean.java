package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class PeopleListBean implements Serializable {
    private int accountId;
    private String deptName;
    private String headImg;
    private String roleName;
    private String userCode;
    private String userName;

    public int getAccountId() {
        return accountId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }
}
