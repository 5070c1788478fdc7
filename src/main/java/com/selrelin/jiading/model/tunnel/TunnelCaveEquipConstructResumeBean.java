package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class TunnelCaveEquipConstructResumeBean implements Serializable {
    private String endDate;
    private String orgName;
    private String proName;
    private String startDate;

    public String getEndDate() {
        return endDate;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getProName() {
        return proName;
    }

    public String getStartDate() {
        return startDate;
    }
}
