/*
 * Mutable summary of one accounting record in a list: numbers, department and destination, dates,
 * workflow step, state, review state, category, type and read flag. Each field has a plain getter
 * and setter with no checks. Any int is therefore accepted, including type codes outside the
 * listed ones.
 */
package com.selrelin.jiading.model.materials;

public class BackCheckCallBackBean {
    /**
     * Primitive ints read 0 when the data leaves them out. A missing accountingType thus reads as
     * 0, the first listed code, and cannot be told apart from it.
     */
    private int id;
    private String accountingNo;//核算单号
    private int deptId;
    private String deptName;
    private String accountingDate;//日期
    private int deptAccount;//去向id
    private String deptAccountName;//去向名称
    /**
     * processOdd and accountingNo are separate strings; neither is checked here for format or
     * emptiness.
     */
    private String processOdd; //流水号
    private String currentStep; //待处理，已驳回
    private int state;
    private int reviewState;
    private int accountingCategory;//核算类别
    private int accountingType;//0供料不备案 1供料备案 2供料不核算 3扣料不备案 4扣料备案 5扣料不核算 6加料不备案 7加料备案 8加料不核算 9余料调整
    private String addTime;
    private int accountId;//有这个就是多通道登录的情况
    /**
     * Starts at 0, the unread value, so a record whose data omits the flag counts as unread. Read
     * is 2, not 1.
     */
    private int isRead = 0;//0 未读2已读

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountingNo() {
        return accountingNo;
    }


    public void setAccountingNo(String accountingNo) {
        this.accountingNo = accountingNo;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getAccountingDate() {
        return accountingDate;
    }

    public void setAccountingDate(String accountingDate) {
        this.accountingDate = accountingDate;
    }

    public int getDeptAccount() {
        return deptAccount;
    }

    public void setDeptAccount(int deptAccount) {
        this.deptAccount = deptAccount;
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

    public int getAccountingCategory() {
        return accountingCategory;
    }

    public void setAccountingCategory(int accountingCategory) {
        this.accountingCategory = accountingCategory;
    }

    public int getAccountingType() {
        return accountingType;
    }

    public void setAccountingType(int accountingType) {
        this.accountingType = accountingType;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Takes any int; nothing limits it to the 0 and 2 named on the field.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getDeptAccountName() {
        return deptAccountName;
    }

    public void setDeptAccountName(String deptAccountName) {
        this.deptAccountName = deptAccountName;
    }
}
