/*
 * Holds one unfinished task order as a flat record of order, driver, engineering, stump, machine,
 * attachment and time fields. Each getter returns its field untouched and each setter overwrites
 * it, with no defaults, checks or derived values, so unset strings read as null and unset ints as
 * 0.
 */
package com.selrelin.jiading.model.road;

public class UnFinishTaskOrderItem {
    private String oddNum;
    private String proCode;
    /**
     * driverAccountId and mechanicalId are ints, so 0 comes back both when the field is unset and
     * when 0 was actually set.
     */
    private int  driverAccountId;
    private String driverName;
    /**
     * beginAttachment and endAttachment are held separately, and the class neither combines them
     * nor checks that either is present.
     */
    private String beginAttachment;
    private String endAttachment;
    /**
     * acceptTime and finishedTime stay strings, and timeLength is not computed from them, so the
     * three can disagree if they are set independently.
     */
    private String acceptTime;
    private String finishedTime;
    /**
     * An int, unlike the time fields, so a missing value and a real zero both read as 0.
     */
    private int timeLength;
    private String engineeringName;
    private String engineeringCode;
    private String beginStump;
    private String mechanicalCode;
    private int mechanicalId;
    private String endStump;
    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }


    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public int getDriverAccountId() {
        return driverAccountId;
    }

    public void setDriverAccountId(int driverAccountId) {
        this.driverAccountId = driverAccountId;
    }

    public String getBeginAttachment() {
        return beginAttachment;
    }

    public void setBeginAttachment(String beginAttachment) {
        this.beginAttachment = beginAttachment;
    }

    public String getEndAttachment() {
        return endAttachment;
    }

    public void setEndAttachment(String endAttachment) {
        this.endAttachment = endAttachment;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }
}
