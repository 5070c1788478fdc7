package com.selrelin.jiading.model.manage;

import java.io.Serializable;

public class PunchClockRecord implements Serializable {
    private String remark;
    private String label;
    private String address;
    private String punchTime;

    public String getRemark() {
        return remark;
    }

    public String getLabel() {
        return label;
    }

    public String getAddress() {
        return address;
    }

    public String getPunchTime() {
        return punchTime;
    }
}
