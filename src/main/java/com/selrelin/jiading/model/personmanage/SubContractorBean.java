package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class SubContractorBean extends BaseObject {
    private String logoImg;
    private String nickName;
    private int orgId;
    private String orgName;

    public String getLogoImg() {
        return logoImg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }
}
