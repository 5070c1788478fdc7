/*
 * Holds the full record of one temporary cost application: identifiers and codes, total amount,
 * department and account ids, applicant and reviewer names and times, process and task numbers,
 * current step, two integer states and display names. It nests two lists, review records as
 * PersonInfoBean.ProcessBean entries and line items as TempCostItem entries, so one object carries
 * the header, review trail and items together. Every member is a plain field with a getter and
 * setter, with no checks and no defaults beyond Java's own.
 */
package com.selrelin.jiading.model.tempcost;

import com.selrelin.jiading.model.personmanage.PersonInfoBean;

import java.util.List;

public class TempCostDetail {
    /**
     * The primitive fields (id, totalMoney, deptId, accountId, reviewState, state) read 0 until
     * set, so a real 0 cannot be told apart from a value that was never set.
     */
    private int id;
    private String proCode;
    private String temporaryNum;
    private String sectionNumber;
    private String engineeringCode;
    /**
     * Held as a double, so sums carry binary floating-point rounding; for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double totalMoney;
    private int deptId;
    private int accountId;
    private String applyUserName;
    private String reviewUserName;
    private String reviewTime;
    private String addTime;
    private String processOdd;
    private String callSign;
    private String copyPerson;
    private String taskOdd;
    private String currentStep;
    /**
     * Two separate integer status fields; nothing here links reviewState to state, so each must be
     * set on its own.
     */
    private int reviewState;
    private int state;

    /**
     * Display names kept beside engineeringCode and deptId; nothing here keeps a name in step with
     * its code or id.
     */
    private String engineeringName;
    private String deptName;

    /**
     * Both lists stay null until their setters run, so callers must check for null before
     * iterating.
     */
    private List<PersonInfoBean.ProcessBean> reviewList;
    private List<TempCostItem> detailList;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object too;
     * setDetailList likewise keeps the caller's list rather than its contents.
     */
    public List<TempCostItem> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<TempCostItem> detailList) {
        this.detailList = detailList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getTemporaryNum() {
        return temporaryNum;
    }

    public void setTemporaryNum(String temporaryNum) {
        this.temporaryNum = temporaryNum;
    }

    public String getSectionNumber() {
        return sectionNumber;
    }

    public void setSectionNumber(String sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getReviewUserName() {
        return reviewUserName;
    }

    public void setReviewUserName(String reviewUserName) {
        this.reviewUserName = reviewUserName;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCallSign() {
        return callSign;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public String getCopyPerson() {
        return copyPerson;
    }

    public void setCopyPerson(String copyPerson) {
        this.copyPerson = copyPerson;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    /**
     * Returns the stored list itself, just as getDetailList does.
     */
    public List<PersonInfoBean.ProcessBean> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<PersonInfoBean.ProcessBean> reviewList) {
        this.reviewList = reviewList;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
