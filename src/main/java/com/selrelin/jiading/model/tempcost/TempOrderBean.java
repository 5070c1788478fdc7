/*
 * Holds a summary row for one temporary cost order: applicant, add time, order and process
 * numbers, ledger name, current step, two integer states and the total amount. It carries a subset
 * of TempCostDetail's fields plus ledgerName, and like that class it only stores values through
 * getters and setters.
 */
package com.selrelin.jiading.model.tempcost;

public class TempOrderBean {
    private String applyUserName;
    private String addTime;
    private String temporaryNum;
    private String processOdd;
    private String ledgerName;
    private String currentStep;
    private int state;
    /**
     * Named review_state with an underscore, unlike reviewState in TempCostDetail, so its
     * accessors are getReview_state and setReview_state; renaming the field or accessors changes
     * the bean property name.
     */
    private int review_state;
    /**
     * A double that reads 0.0 until setTotalMoney runs.
     */
    private double totalMoney;

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTemporaryNum() {
        return temporaryNum;
    }

    public void setTemporaryNum(String temporaryNum) {
        this.temporaryNum = temporaryNum;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReview_state() {
        return review_state;
    }

    public void setReview_state(int review_state) {
        this.review_state = review_state;
    }
}
