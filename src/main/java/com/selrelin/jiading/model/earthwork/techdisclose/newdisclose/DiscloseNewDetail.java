package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseNewDetail implements Serializable {
    private String addTime;
    private String address;
    private List<String> contractor;
    private String deptIds;
    private String endTime;
    private List<String> engineeringType;
    private String level;
    private String name;
    private List<String> processName;
    private String realName;
    private String signInNum;
    private String startTime;
    private String submitAddress;
    private String totalNum;

    public String getAddTime() {
        return addTime;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getContractor() {
        return contractor;
    }

    public String getDeptIds() {
        return deptIds;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getEngineeringType() {
        return engineeringType;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public List<String> getProcessName() {
        return processName;
    }

    public String getRealName() {
        return realName;
    }

    public String getSignInNum() {
        return signInNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubmitAddress() {
        return submitAddress;
    }

    public String getTotalNum() {
        return totalNum;
    }
}
