package com.selrelin.jiading.model.safepatrol;

import com.selrelin.jiading.model.cls.BaseObject;

public class OneManOneTableBean extends BaseObject {
    private String addTime;
    private String checkPeople;
    private String checkTime;
    private int isQualified;
    private String processOdd;
    private int reviewState;
    private String riskTabName;

    public String getAddTime() {
        return addTime;
    }

    public String getCheckPeople() {
        return checkPeople;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public int getIsQualified() {
        return isQualified;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public int getReviewState() {
        return reviewState;
    }

    public String getRiskTabName() {
        return riskTabName;
    }
}
