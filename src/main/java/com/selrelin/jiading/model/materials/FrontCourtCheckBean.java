/*
 * Read-only summary of one accounting sheet: date and number, category and type codes, department
 * and account ids with names, process number and step, status codes, a rate and a read flag. It
 * has no setters or logic, so every value comes straight from how the fields were filled.
 */
package com.selrelin.jiading.model.materials;

public class FrontCourtCheckBean {
    private String accountingDate;
    private String accountingNo;
    private int accountingCategory;//核算类别 1 砼强度
    private int accountingType;//核算类型 1内部核算 2外部核算
    private String processOdd;
    private String currentStep;
    private String addTime;
    private String deptName;
    /**
     * deptId and deptAccount are numeric ids, while deptName and deptAccountName carry the
     * matching text; nothing here keeps each pair consistent.
     */
    private  int deptId;
    private  int deptAccount;
    private String deptAccountName;
    private int accountId;
    private int reviewState;
    private int state;
    private double rate;
    private int id;
    /**
     * isRead is the only field given an explicit initial value; since an int already defaults to 0
     * this changes nothing at construction, but it makes the starting value visible.
     */
    private int isRead=0;//当前账号是否已读消息通知 0未读 1已读

    public double getRate() {
        return rate;
    }

    public int getId() {
        return id;
    }

    public String getAccountingNo() {
        return accountingNo;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getAccountingDate() {
        return accountingDate;
    }

    public int getDeptAccount() {
        return deptAccount;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public int getState() {
        return state;
    }

    public int getReviewState() {
        return reviewState;
    }

    public int getAccountingCategory() {
        return accountingCategory;
    }

    public int getAccountingType() {
        return accountingType;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getDeptAccountName() {
        return deptAccountName;
    }
}
