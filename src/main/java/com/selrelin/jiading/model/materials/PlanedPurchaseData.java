/*
 * Mutable record for one planned purchase: ids for the month plan, the record and the department,
 * names of procurer, applicant and department, task and process numbers, type and status codes,
 * and several times kept as text. Every field has a plain getter and setter with no checks or
 * derived values; ConcretePlanBean holds these records in its first list.
 */
package com.selrelin.jiading.model.materials;

public class PlanedPurchaseData {
    /**
     * Three separate int ids live here (monthPlanId, deptId and id); each defaults to 0 when not
     * set, so an unset id cannot be told from a real 0.
     */
    private int monthPlanId;
    private String procurementName;
    private String taskOdd;
    /**
     * applyName and applyAccount describe the applicant as text and as a number; they are set
     * separately and nothing keeps them consistent.
     */
    private String applyName;
    private int applyAccount;
    private String deptName;
    private int procurementType;
    private int state;
    private int reviewState;
    /**
     * reviewStateCn is a text label stored apart from the int reviewState, so updating one does
     * not change the other.
     */
    private String reviewStateCn;
    /**
     * updateTime, needDate and applyTime are raw strings; comparing them as times needs parsing,
     * since string order only matches time order for fixed-width formats.
     */
    private String updateTime;
    private String needDate;
    private String applyTime;
    private int deptId;
    private int id;
    private String processOdd;
    private String currentStep;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getMonthPlanId() {
        return monthPlanId;
    }

    public void setMonthPlanId(int monthPlanId) {
        this.monthPlanId = monthPlanId;
    }

    public String getProcurementName() {
        return procurementName;
    }

    public void setProcurementName(String procurementName) {
        this.procurementName = procurementName;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public int getApplyAccount() {
        return applyAccount;
    }

    public void setApplyAccount(int applyAccount) {
        this.applyAccount = applyAccount;
    }

    public int getProcurementType() {
        return procurementType;
    }

    public void setProcurementType(int procurementType) {
        this.procurementType = procurementType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    public String getReviewStateCn() {
        return reviewStateCn;
    }

    public void setReviewStateCn(String reviewStateCn) {
        this.reviewStateCn = reviewStateCn;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getNeedDate() {
        return needDate;
    }

    public void setNeedDate(String needDate) {
        this.needDate = needDate;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }
}
