package com.selrelin.jiading.model.personmanage.classeducate;

import com.selrelin.jiading.model.cls.BaseObject;

public class ClassEducationTeamBean extends BaseObject {
    private String deptId;
    private String deptName;
    private String educationBeforeWorkCount;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEducationBeforeWorkCount() {
        return educationBeforeWorkCount;
    }
}
