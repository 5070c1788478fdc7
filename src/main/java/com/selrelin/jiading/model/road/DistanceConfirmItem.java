/*
 * Holds one distance-confirmation entry: its approval process ids, engineering code and name,
 * stake range, actual value and standard haul, plus two integer states. getStatus turns
 * reviewState into a display label. state has its own accessors and is not read by any method
 * here.
 */
package com.selrelin.jiading.model.road;

public class DistanceConfirmItem {

    private String processCode;
    private int processId;
    private int applyFormId;
    private String addTime;
    private String engineeringShortName;
    private String engineeringCode;
    private double actualValue;
    private String endStump;
    private String beginStump;
    private String processOdd;
    private double standardHaul;

    /**
     * Defaults to 0 and is separate from reviewState; only getState and setState touch it.
     */
    private int state = 0;

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public double getActualValue() {
        return actualValue;
    }

    public void setActualValue(double actualValue) {
        this.actualValue = actualValue;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public double getStandardHaul() {
        return standardHaul;
    }

    public void setStandardHaul(double standardHaul) {
        this.standardHaul = standardHaul;
    }

    /**
     * Returns the raw code that getStatus maps to text. The field itself is declared lower down,
     * which Java allows.
     */
    public int getReviewState() {
        return reviewState;
    }

    public int getState() {
        return state;
    }

    /**
     * Declared between the methods with no default, so it stays null until set or filled from
     * input.
     */
    private String currentStep;

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Starting at 0 means an item whose input omits this key shows the label for code 0 in
     * getStatus.
     */
    private int reviewState = 0; //审核状态（0为发起申请，1为审核中，2为审核通过，3为驳回，4为撤销，5为完成）

    /**
     * Uses a switch over reviewState in which each code from 0 to 5 sets its own label. Any other
     * value, e.g. -1 or 6, hits default and keeps the initial 未知, meaning unknown. For example,
     * reviewState 3 returns 驳回 and reviewState 5 returns 完成.
     */
    public String getStatus() {
        String status = "未知";
        switch (reviewState) {
            case 0:
                status = "发起";
                break;
            case 1:
                status = "审核中";
                break;
            case 2:
                status = "审核通过";
                break;
            case 3:
                status = "驳回";
                break;
            case 4:
                status = "撤销";
                break;
            case 5:
                status = "完成";
                break;
            default:
                break;
        }
        return status;
    }

}
