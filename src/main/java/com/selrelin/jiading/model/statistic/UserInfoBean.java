package com.selrelin.jiading.model.statistic;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String realName;
    private String userCode;
    private String age;
    private String deptName;
    private String roleName;
    private String address;
    private String headImg;

    public String getRealName() {
        return realName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getAge() {
        return age;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadImg() {
        return headImg;
    }
}
