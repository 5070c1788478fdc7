/*
 * Holds one pending process task: its type, step, names, processOdd, request code, times, review
 * state, check-in fields, template data and exec account. Gson fills the fields directly by
 * reflection, so the getters and setters play no part in parsing, and only requestCode carries a
 * custom JSON key. The class is Serializable, and every field is a primitive or a String.
 */
package com.selrelin.jiading.model.devicemanage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnDoBean implements Serializable {

    /**
     * Also reached through getType and setType, which read and write this same field. Because Gson
     * sets fields rather than calling setters, a JSON key named type would not fill it under
     * Gson's default naming.
     */
    private int processType;
    private String stepCode;
    private String processName;
    private String processOdd;
    /**
     * Gson accepts either the JSON key requestCode or request_code for this field and writes it
     * back as requestCode.
     */
    @SerializedName(alternate = "request_code", value = "requestCode")
    private String requestCode;
    private String remark;
    private String execName;
    private String startName;
    private String startTime;
    private String taskOdd;
    private String reviewCn;
    private String taskName;
    private String applyCheckTime;
    private String addTime;//新增时间
    private String time;
    /**
     * Defaults to 0 when the JSON omits it, as do the other int fields processType, isEdit,
     * templateType and execAccount.
     */
    private int reviewState;

    /**
     * isEdit has no setter. Only code that writes the field directly, as Gson does while parsing,
     * sets it; otherwise it reads 0.
     */
    public int getIsEdit() {
        return isEdit;
    }

    private int isEdit;


    /**
     * The check-in group from checkStatus to checkin is all Strings, ids included, so comparisons
     * must use equals rather than ==.
     */
    private String checkStatus;
    private String checkInState;
    private String ruleId;
    private String configId;
    private String scheduleId;
    private String checkin;


    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckInState() {
        return checkInState;
    }

    public void setCheckInState(String checkInState) {
        this.checkInState = checkInState;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getApplyCheckTime() {
        return applyCheckTime;
    }

    public void setApplyCheckTime(String applyCheckTime) {
        this.applyCheckTime = applyCheckTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Alias for getProcessType; both return processType.
     */
    public int getType() {
        return processType;
    }

    /**
     * Writes processType, so a later getProcessType returns this value.
     */
    public void setType(int type) {
        this.processType = type;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    private int templateType;

    private String templateCode;//跨界自定义流程模板编号

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getStepCode() {
        return stepCode;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }


    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getReviewCn() {
        return reviewCn;
    }

    public void setReviewCn(String reviewCn) {
        this.reviewCn = reviewCn;
    }

    public String getExecName() {
        return execName;
    }

    public void setExecName(String execName) {
        this.execName = execName;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getExecAccount() {
        return execAccount;
    }

    public void setExecAccount(int execAccount) {
        this.execAccount = execAccount;
    }

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    /**
     * Declared after its accessors. Java allows a field anywhere in the class body, so this
     * placement has no effect.
     */
    private int execAccount;
}
