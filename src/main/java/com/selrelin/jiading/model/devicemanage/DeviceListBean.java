/*
 * Describes one entry of a device list. It holds the int fields id, accountId, totalMechanicalNum,
 * reviewState, state and bindingNum, and the String fields proCode, leaseNum, realName, reason,
 * addTime, processOdd, currentStep and callSign. Every field is a primitive or a String, so Java
 * serialization covers the whole object.
 */
package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's fields and methods.
 * Changing them breaks reading of instances serialized earlier.
 */
public class DeviceListBean implements Serializable {

    /**
     * All int fields read as 0 when never set, so a 0 id, state or count cannot be told apart from
     * a missing one.
     */
    private int id;
    private String proCode;
    private String leaseNum;
    private int accountId;
    private String realName;
    private String reason;
    private int totalMechanicalNum;
    private String addTime;
    private String processOdd;
    /**
     * currentStep is a String while reviewState and state are ints, so comparisons on it must use
     * equals, not ==.
     */
    private String currentStep;
    private int reviewState;
    private int state;
    private String callSign;
    /**
     * Stored as given; no code here relates it to totalMechanicalNum.
     */
    private int bindingNum;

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

    public String getLeaseNum() {
        return leaseNum;
    }

    public void setLeaseNum(String leaseNum) {
        this.leaseNum = leaseNum;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getTotalMechanicalNum() {
        return totalMechanicalNum;
    }

    public void setTotalMechanicalNum(int totalMechanicalNum) {
        this.totalMechanicalNum = totalMechanicalNum;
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

    public int getBindingNum() {
        return bindingNum;
    }

    public void setBindingNum(int bindingNum) {
        this.bindingNum = bindingNum;
    }
}
