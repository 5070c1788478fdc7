package com.selrelin.jiading.model.org;

/**
 * A staff member as the person detail answers it.
 */
public class StaffDetailInfo {
    private int id;
    private String realName;
    private String headImg;
    private String roleName;
    private String contactNumber;
    private String orgName;
    private boolean state;

    public int getId() {
        return id;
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

    public String getContactNumber() {
        return contactNumber;
    }

    public String getOrgName() {
        return orgName;
    }

    public boolean isState() {
        return state;
    }
}
