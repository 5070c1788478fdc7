package com.selrelin.jiading.model.search;

import java.io.Serializable;

/**
 * A person found by the home search.
 */
public class PersonItem implements Serializable {
    private int accountId;
    private String name;
    private String headImg;
    private String roleName;
    private String deptName;
    private String roleImageSmall;
    private int roleOrgs;
    private boolean last;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getRoleImageSmall() {
        return roleImageSmall;
    }

    public int getRoleOrgs() {
        return roleOrgs;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
