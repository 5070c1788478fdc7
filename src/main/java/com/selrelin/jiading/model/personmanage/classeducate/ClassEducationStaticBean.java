package com.selrelin.jiading.model.personmanage.classeducate;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class ClassEducationStaticBean extends BaseObject {
    private String educationBeforeWorkCount;
    private String orgName;
    private List<ClassEducationConstructionTeamBean> organizationProDeptVos;

    public String getEducationBeforeWorkCount() {
        return educationBeforeWorkCount;
    }

    public String getOrgName() {
        return orgName;
    }

    public List<ClassEducationConstructionTeamBean> getOrganizationProDeptVos() {
        return organizationProDeptVos;
    }
}
