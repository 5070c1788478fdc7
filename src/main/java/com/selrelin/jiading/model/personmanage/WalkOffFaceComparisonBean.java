package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class WalkOffFaceComparisonBean extends BaseObject {
    private String deptName;
    private String idCard;
    private String realName;
    private String roleName;
    private int userId;

    public String getDeptName() {
        return deptName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getUserId() {
        return userId;
    }
}
