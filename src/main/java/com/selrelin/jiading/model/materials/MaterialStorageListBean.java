/*
 * Mutable list-row record for a material storage slip, with text fields for time, number,
 * applicant and department and two int status codes; each field has a plain getter and setter.
 */
package com.selrelin.jiading.model.materials;

/**
 * 材料入仓单列表的实体类
 */
public class MaterialStorageListBean {
    private String addTime;//申请时间
    private String processOdd;//单据编号
    private String procurementName;//申请人姓名
    private int state;//任务状态 0未提交 1已提交
    /**
     * reviewState and state default to 0 when not set, so an unset bean reads the same as one
     * explicitly given 0.
     */
    private int reviewState;//审批状态
    private String deptName;//部门名称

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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
