/*
 * Holds one row of an efficacy management list as read-only data: task and process numbers, the
 * reporting department and account, dates, the current step, state codes, and engineering name and
 * list text. There are no setters or constructor arguments, so the fields can only be filled
 * reflectively, for example by a JSON mapper.
 */
package com.selrelin.jiading.model.tunnel;

public class EfficacyManagementListBean {
    private String taskOdd;
    private int isRead;
    private int id;
    private String proCode;
    private String effectNum;
    private int deptId;
    private String deptName;
    private int accountId;
    private String realName;
    private String reportDate;
    private String addTime;
    private String processOdd;
    private String currentStep;
    /**
     * reviewState and state are separate int codes; nothing here maps them to meanings or limits
     * their range.
     */
    private int reviewState;
    private int state;
    private String engineeringName;

    public int getIsRead() {
        return isRead;
    }

    public int getId() {
        return id;
    }

    public String getProCode() {
        return proCode;
    }

    public String getEffectNum() {
        return effectNum;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getRealName() {
        return realName;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public int getReviewState() {
        return reviewState;
    }

    public int getState() {
        return state;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public String getEngineeringList() {
        return engineeringList;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    /**
     * Declared after its getter, which Java allows; field order does not change what
     * getEngineeringList returns.
     */
    private String engineeringList;
}
