/*
 * Holds one detail row of a risk-tab query: identifiers, codes, step and check details, each kept
 * in a private field behind a setter and getter. Nothing is computed, validated or converted, and
 * dates and times stay as the Strings stored. Unlike the notice beans beside it, the class is not
 * Serializable.
 */
package com.selrelin.jiading.model.safemanage;

public class QueryTabToTabCodeDetailListBean {
    private String checkAddress;
    /**
     * A primitive int defaulting to 0, so a row without this value cannot be told apart from one
     * holding 0.
     */
    private int checkAccount;
    private String checkTime;
    private String currentStep;
    /**
     * Stored as an int here, whereas the notice beans keep deptId as a String, so copying between
     * them needs an explicit conversion.
     */
    private int deptId;
    private String engineeringTypeCode;
    /**
     * Kept as text, so comparing expiry against another date needs parsing by the caller. String
     * comparison orders correctly only when both values use the same fixed-width format.
     */
    private String expirationDate;
    private int id;
    private String proCode;
    private String processOdd;
    private String riskTabCode;
    private String riskTabName;
    private String taskOdd;
    private String workAreaCode;

    public void setId(int id) {
        this.id = id;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setCheckAccount(int checkAccount) {
        this.checkAccount = checkAccount;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public void setRiskTabCode(String riskTabCode) {
        this.riskTabCode = riskTabCode;
    }

    public void setWorkAreaCode(String workAreaCode) {
        this.workAreaCode = workAreaCode;
    }

    public void setEngineeringTypeCode(String engineeringTypeCode) {
        this.engineeringTypeCode = engineeringTypeCode;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckAddress(String checkAddress) {
        this.checkAddress = checkAddress;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setRiskTabName(String riskTabName) {
        this.riskTabName = riskTabName;
    }

    /**
     * The getters follow all the setters, and each returns its field unchanged, which is null for
     * an unset String.
     */
    public String getTaskOdd() {
        return taskOdd;
    }

    public int getId() {
        return id;
    }

    public int getDeptId() {
        return deptId;
    }

    public int getCheckAccount() {
        return checkAccount;
    }

    public String getProCode() {
        return proCode;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getRiskTabCode() {
        return riskTabCode;
    }

    public String getWorkAreaCode() {
        return workAreaCode;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCheckAddress() {
        return checkAddress;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public String getRiskTabName() {
        return riskTabName;
    }
}
