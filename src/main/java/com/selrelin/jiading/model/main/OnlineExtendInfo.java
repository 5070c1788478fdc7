package com.selrelin.jiading.model.main;

/**
 * Extra details of an online person or machine (the map popups).
 */
public class OnlineExtendInfo {
    private int age;
    private String account;
    private String realName;
    private String headImg;
    private String roleName;
    private String orgName;
    private String proName;
    private String mechanicalCode;
    private String mechanicalTypeName;
    private String mechanicalImages;
    private String model;

    public int getAge() {
        return age;
    }

    public String getAccount() {
        return account;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getProName() {
        return proName;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public String getMechanicalTypeName() {
        return mechanicalTypeName;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public String getModel() {
        return model;
    }
}
