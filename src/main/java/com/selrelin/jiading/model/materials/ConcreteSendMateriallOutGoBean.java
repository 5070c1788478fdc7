/*
 * Carries one outgoing-material record as plain fields: sender, receiver, procurer, department,
 * process number and step, times kept as raw text, and two int status codes. It does no validation
 * or conversion, and each getter returns the stored value unchanged.
 */
package com.selrelin.jiading.model.materials;

public class ConcreteSendMateriallOutGoBean {
    /**
     * Time values here (addTime, putOutDate) are stored as text exactly as given, so any
     * formatting or comparison is left to callers.
     */
    private String addTime;
    private String billNo;
    private String currentStep;
    private String deptName;
    /**
     * Primitive fields such as id, state and reviewState default to 0 when never set, which cannot
     * be told apart from an explicit 0.
     */
    private int id;
    private String materialName;
    private String procurementName;
    private String processOdd;
    private String putOutDate;
    private String receiveName;
    private String sendName;
    private int reviewState;
    private int state;

    /**
     * billNo and sendName have getters but no setters, so outside the class they can only be
     * filled through reflection, not by ordinary calls.
     */
    public String getBillNo() {
        return billNo;
    }

    public String getSendName() {
        return sendName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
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

    public String getProcurementName() {
        return procurementName;
    }

    public void setProcurementName(String procurementName) {
        this.procurementName = procurementName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPutOutDate() {
        return putOutDate;
    }

    public void setPutOutDate(String putOutDate) {
        this.putOutDate = putOutDate;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


}
