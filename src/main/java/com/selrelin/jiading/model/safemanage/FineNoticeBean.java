/*
 * Holds one safety fine notice as a serializable record of named values, with no behaviour beyond
 * storing and returning them. Most fields are public and also have getter/setter pairs, so code
 * may read or write either way and both touch the same field. Only rectificationType and time are
 * private, reachable only through their accessors. No accessor validates, trims or converts its
 * argument, and no field is derived from another, so callers must keep related values consistent
 * themselves. reviewState and state are int and read as 0 when never set; all other fields are
 * String and read as null.
 */
package com.selrelin.jiading.model.safemanage;

import java.io.Serializable;

/**
 * <p>Title:安全罚款通知单Bean </p>
 */

public class FineNoticeBean implements Serializable {
    /**
     * Being public, this and the other public fields bypass their accessors entirely, so any check
     * later added to a setter would not hold for code that assigns the field directly.
     */
    public String applyAccount;
    public String applyTime;
    public String checkDate;
    public String checkParts;
    public String copyPersion;
    public String currentStep;
    public String deptDutyId;
    public String deptId;
    public String deptName;
    public String engineeringCode;
    public String flag;
    public String id;
    /**
     * Although the name suggests a collection, the value is a single String, and any list
     * structure inside it is parsed elsewhere. The same holds for opinionList, problemList,
     * rectificationProblemList and reviewList.
     */
    public String itemEntityList;
    /**
     * Coordinates are kept as text, so no numeric parse or range check happens here, and an empty
     * or malformed value is stored as given.
     */
    public String lat;
    public String lng;
    public String notice;
    public String opinionList;
    public String proCode;
    public String problemList;
    public String processOdd;
    public String realName;
    public String rectificationLong;
    public String rectificationProblemList;
    public String rectificationToDate;
    public String remark;
    public String reviewList;
    /**
     * Because it is primitive, an unset or missing review state cannot be told apart from an
     * explicit 0.
     */
    public int reviewState;
    /**
     * Not computed from reviewState, and setting one leaves the other unchanged, so both must be
     * set together to stay in step.
     */
    public String reviewStateCn;
    public String search;
    public String signature;
    public String signer;
    /**
     * Also defaults to 0, and the code does not tie it to the String currentStep.
     */
    public int state;
    public String taskOdd;
    public String type;
    /**
     * 整改类型
     */
    private String rectificationType;
    /**
     * Private like rectificationType above, so code outside the class must use getTime and
     * setTime.
     */
    private String time;
    public String updateTime;

    /**
     * Returns null until setRectificationType is called, since nothing in the class assigns a
     * default.
     */
    public String getRectificationType() {
        return rectificationType;
    }

    public void setRectificationType(String rectificationType) {
        this.rectificationType = rectificationType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the raw int; turning it into the reviewStateCn text is not done here.
     */
    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    public String getApplyAccount() {
        return applyAccount;
    }

    public void setApplyAccount(String applyAccount) {
        this.applyAccount = applyAccount;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckParts() {
        return checkParts;
    }

    public void setCheckParts(String checkParts) {
        this.checkParts = checkParts;
    }

    public String getCopyPersion() {
        return copyPersion;
    }

    public void setCopyPersion(String copyPersion) {
        this.copyPersion = copyPersion;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public String getDeptDutyId() {
        return deptDutyId;
    }

    public void setDeptDutyId(String deptDutyId) {
        this.deptDutyId = deptDutyId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The id is a String here, so comparisons need equals rather than ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemEntityList() {
        return itemEntityList;
    }

    public void setItemEntityList(String itemEntityList) {
        this.itemEntityList = itemEntityList;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getOpinionList() {
        return opinionList;
    }

    public void setOpinionList(String opinionList) {
        this.opinionList = opinionList;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getProblemList() {
        return problemList;
    }

    public void setProblemList(String problemList) {
        this.problemList = problemList;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRectificationLong() {
        return rectificationLong;
    }

    public void setRectificationLong(String rectificationLong) {
        this.rectificationLong = rectificationLong;
    }

    public String getRectificationProblemList() {
        return rectificationProblemList;
    }

    public void setRectificationProblemList(String rectificationProblemList) {
        this.rectificationProblemList = rectificationProblemList;
    }

    public String getRectificationToDate() {
        return rectificationToDate;
    }

    public void setRectificationToDate(String rectificationToDate) {
        this.rectificationToDate = rectificationToDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReviewList() {
        return reviewList;
    }

    public void setReviewList(String reviewList) {
        this.reviewList = reviewList;
    }

    public String getReviewStateCn() {
        return reviewStateCn;
    }

    public void setReviewStateCn(String reviewStateCn) {
        this.reviewStateCn = reviewStateCn;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * updateTime is a plain String like the other time values, so its format is whatever the
     * caller stored.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
