/*
 * Holds one work-time plan for an engineering category and type, with total hours and minutes and
 * a list of process entries.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

public class AddStandardManHourDetailBean {

    private int id;
    /**
     * The totals are stored as given; no code here sums them from the steps.
     */
    private int totalHourNum;
    private int totalMinuteNum;
    /**
     * proCode is an int here but a String in AddEfficacyManagementDetailBean.
     */
    private int proCode;
    private String engineeringCategoryCode;
    private String engineeringCategoryName;
    private String engineeringTypeCode;
    private String engineeringTypeName;
    private String workTimePlanNum;
    private String addTime;
    /**
     * Package-private, unlike the other fields. Each element is a process with its own step list.
     */
    List<AddStandardManHourBean> stepList;

    public int getId() {
        return id;
    }

    public int getTotalHourNum() {
        return totalHourNum;
    }

    public int getTotalMinuteNum() {
        return totalMinuteNum;
    }

    public int getProCode() {
        return proCode;
    }

    public String getEngineeringCategoryCode() {
        return engineeringCategoryCode;
    }

    public String getEngineeringCategoryName() {
        return engineeringCategoryName;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public String getEngineeringTypeName() {
        return engineeringTypeName;
    }

    public String getWorkTimePlanNum() {
        return workTimePlanNum;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<AddStandardManHourBean> getStepList() {
        return stepList;
    }
}
