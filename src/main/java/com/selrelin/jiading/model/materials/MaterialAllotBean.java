/*
 * Mutable record for one material transfer: the applicant, times, task and review status, the
 * departments transferred in and out of, material names and notes, and several detail lists. Every
 * field has a plain getter and setter with no checks, and all list-like fields are held as
 * Strings, so any structure inside them must be parsed by the caller.
 */
package com.selrelin.jiading.model.materials;

/**
 * 材料调拨列表适配器的实体类
 */
public class MaterialAllotBean {

    //bean的公共字段
    private String addTime;//申请时间
    private String realName;//申领人姓名
    private int state;//任务状态 0未提交 1已提交
    private int reviewState;//审批状态 0待审核 1审核完成 2审核中
    private String currentStep;//流程步骤

    /**
     * flag is a String, unlike the int status fields above, so callers must compare it as text,
     * for example "1" rather than 1.
     */
    private String flag;//是否已读 0未读 1已读

    /**
     * reviewStateCn is a separate text label next to the int reviewState; setting one never
     * updates the other, so both must be set together to stay in step.
     */
    private String reviewStateCn;
    private String processOdd;//单据编号

    //材料调拨所独有的字段
    private int id;//材料调拨的id
    private String signature;//申领签字
    private String outAccountName;
    /**
     * Department ids here are Strings rather than ints, and each has its own name field; nothing
     * links an id to its name.
     */
    private String callInDept;//调入部门
    private String callInDeptName;//调入部门部门
    private String callOutDept;//调出部门
    private String callOutDeptName;//调出部门


    private String materialName;//材料名称
    /**
     * Despite the List suffix, this and the other detail-list fields below are single Strings;
     * nothing in this class splits or validates them.
     */
    private String materialSummaryList;//材料总汇

    private String remark;//备注
    private String callNo;//申领单号
    private String taskOdd;//计划单号


    /**
     * The selected and full transfer detail lists are kept in separate fields, so changing one
     * does not touch the other.
     */
    private String selectCallMaterialDetailList;//调配清单(已选的)

    private String callRecordDetailList;//调配清单详情数组

    private String selectMaterialDetailList;//现存量清单数组(已选的)

    /**
     * reviewList is also a plain String here, whereas FrontCourtDayCheckDetailBean holds its
     * review list as typed objects.
     */
    private String reviewList;//审核列表

    /**
     * The accessors below read and write fields directly with no null handling, so a field never
     * set returns null, or 0 for the ints.
     */
    public String getCallNo() {
        return callNo;
    }

    public void setCallNo(String callNo) {
        this.callNo = callNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCallInDept() {
        return callInDept;
    }

    public void setCallInDept(String callInDept) {
        this.callInDept = callInDept;
    }

    public String getCallInDeptName() {
        return callInDeptName;
    }

    public void setCallInDeptName(String callInDeptName) {
        this.callInDeptName = callInDeptName;
    }

    public String getCallOutDept() {
        return callOutDept;
    }

    public void setCallOutDept(String callOutDept) {
        this.callOutDept = callOutDept;
    }

    public String getCallOutDeptName() {
        return callOutDeptName;
    }

    public void setCallOutDeptName(String callOutDeptName) {
        this.callOutDeptName = callOutDeptName;
    }

    public String getCallRecordDetailList() {
        return callRecordDetailList;
    }

    public void setCallRecordDetailList(String callRecordDetailList) {
        this.callRecordDetailList = callRecordDetailList;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialSummaryList() {
        return materialSummaryList;
    }

    public void setMaterialSummaryList(String materialSummaryList) {
        this.materialSummaryList = materialSummaryList;
    }

    public String getOutAccountName() {
        return outAccountName;
    }

    public void setOutAccountName(String outAccountName) {
        this.outAccountName = outAccountName;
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

    public String getReviewList() {
        return reviewList;
    }

    public void setReviewList(String reviewList) {
        this.reviewList = reviewList;
    }

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    public String getReviewStateCn() {
        return reviewStateCn;
    }

    public void setReviewStateCn(String reviewStateCn) {
        this.reviewStateCn = reviewStateCn;
    }

    public String getSelectCallMaterialDetailList() {
        return selectCallMaterialDetailList;
    }

    public void setSelectCallMaterialDetailList(String selectCallMaterialDetailList) {
        this.selectCallMaterialDetailList = selectCallMaterialDetailList;
    }

    public String getSelectMaterialDetailList() {
        return selectMaterialDetailList;
    }

    public void setSelectMaterialDetailList(String selectMaterialDetailList) {
        this.selectMaterialDetailList = selectMaterialDetailList;
    }


    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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
}
