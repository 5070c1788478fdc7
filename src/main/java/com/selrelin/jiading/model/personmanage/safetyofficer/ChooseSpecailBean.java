package com.selrelin.jiading.model.personmanage.safetyofficer;

import com.selrelin.jiading.model.cls.BaseObject;

public class ChooseSpecailBean extends BaseObject {
    private String deptId;
    private String nickName;
    private String orgId;

    public String getDeptId() {
        return deptId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrgId() {
        return orgId;
    }
}
