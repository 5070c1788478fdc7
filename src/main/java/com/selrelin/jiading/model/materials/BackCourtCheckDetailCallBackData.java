/*
 * Mutable detail view of one accounting record. It has the header fields of the list summary plus
 * the account name, a review trail of PersonInfoBean.ProcessBean entries, and the material-rate
 * and work-order rows. Every member is a plain getter or setter. List getters return the stored
 * list itself, so adding to or removing from it changes this object. Unlike the list summary, it
 * has no id or destination id, and isRead has no initial value.
 */
package com.selrelin.jiading.model.materials;

import com.selrelin.jiading.model.personmanage.PersonInfoBean;

import java.util.List;

public class BackCourtCheckDetailCallBackData {
    /**
     * deptId, accountId and the other primitive ints read 0 when the data leaves them out.
     */
    private int deptId;
    private int accountId;
    private int state;
    private int reviewState;
    private int accountingCategory;
    private String processOdd;
    private String deptAccountName;
    private String deptName;
    private String currentStep;
    private String accountingNo;
    private String accountingDate;
    private String addTime;
    private String accountName;
    /**
     * Stored as given, with no check against the listed codes 0 to 9.
     */
    private int accountingType;//0供料不备案 1供料备案 2供料不核算 3扣料不备案 4扣料备案 5扣料不核算 6加料不备案 7加料备案 8加料不核算 9余料调整
    /**
     * Null until set or filled from data; code that walks the review trail must check for null
     * first.
     */
    private List<PersonInfoBean.ProcessBean> reviewList;
    /**
     * Defaults to 0, the unread value, when the data leaves it out.
     */
    private int isRead; //0 未读 2 已读
    /**
     * These rows differ from the add flow's rows: they name the code field material_code and have
     * setters.
     */
    private List<BackCourtCheckDetailMaterialRateList> materialRateList;
    private List<BackCourtCheckDetailWorkOrderList> workOrderList;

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

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getDeptAccountName() {
        return deptAccountName;
    }

    public void setDeptAccountName(String deptAccountName) {
        this.deptAccountName = deptAccountName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public String getAccountingNo() {
        return accountingNo;
    }

    public void setAccountingNo(String accountingNo) {
        this.accountingNo = accountingNo;
    }

    public String getAccountingDate() {
        return accountingDate;
    }

    public void setAccountingDate(String accountingDate) {
        this.accountingDate = accountingDate;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getAccountingType() {
        return accountingType;
    }

    public void setAccountingType(int accountingType) {
        this.accountingType = accountingType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public List<BackCourtCheckDetailMaterialRateList> getMaterialRateList() {
        return materialRateList;
    }

    /**
     * Stores the given reference; the previous list is neither copied nor merged.
     */
    public void setMaterialRateList(List<BackCourtCheckDetailMaterialRateList> materialRateList) {
        this.materialRateList = materialRateList;
    }

    public List<BackCourtCheckDetailWorkOrderList> getWorkOrderList() {
        return workOrderList;
    }

    /**
     * Replaces the reference as given; a null argument leaves the detail without work orders.
     */
    public void setWorkOrderList(List<BackCourtCheckDetailWorkOrderList> workOrderList) {
        this.workOrderList = workOrderList;
    }

    public List<PersonInfoBean.ProcessBean> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<PersonInfoBean.ProcessBean> reviewList) {
        this.reviewList = reviewList;
    }
}
