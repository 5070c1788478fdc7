/*
 * Carries the details of one fill engineering job for display. These cover names and short names
 * of the responsible department, the duty person and the construction team, plus begin and end
 * stake numbers and start, receive and finish times. Fill and source volumes, a planned day count
 * and the reporting person complete it. Every member is a plain field with a getter and setter;
 * nothing is computed or checked.
 */
package com.selrelin.jiading.model.fillmanage;

public class EngineeringDetail {
    private String engineeringName; //工程名称
    private String deptNickName;    //负责部门简称
    private String deptRealName;    //负责人姓名
    private String orgNickName;     //施工队简称
    /**
     * Times are stored as the strings given, with no parsing or format check.
     */
    private String beginTime;       //开始时间
    /**
     * Stored as a raw int code. An unset value reads as 0, the same as a real 0 code.
     */
    private int state;        //是否暂停，已开始
    /**
     * Stake numbers are kept as text, so any ordering or distance between them must be worked out
     * by the caller.
     */
    private String beginStump;   //开始桩号
    private String endStump;     //结束桩号
    private String dutyNickName; //负责人简称
    private String dutyRealName; //负责人
    private String orgName;      //施工队
    private String finishTime;   //完成时间
    /**
     * Another raw int code, separate from state; the two are read and written independently.
     */
    private int planState;  //待分配,待审核，已驳回，进行中
    /**
     * Doubles default to 0.0, so a missing volume cannot be told apart from a zero one.
     */
    private double fillVolume;  //填方量
    private double sourceVolume; //土源
    private String receiveTime;  //接单时间
    /**
     * A count with no unit fixed by this class; it defaults to 0.
     */
    private int planDay;
    private String optPersonName;    //上报人

    public String getOptPersonName() {
        return optPersonName;
    }

    public void setOptPersonName(String optPersonName) {
        this.optPersonName = optPersonName;
    }

    public int getPlanState() {
        return planState;
    }

    public void setPlanState(int planState) {
        this.planState = planState;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDutyRealName() {
        return dutyRealName;
    }

    public void setDutyRealName(String dutyRealName) {
        this.dutyRealName = dutyRealName;
    }

    public String getDutyNickName() {
        return dutyNickName;
    }

    public void setDutyNickName(String dutyNickName) {
        this.dutyNickName = dutyNickName;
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

    public double getSourceVolume() {
        return sourceVolume;
    }

    public void setSourceVolume(double sourceVolume) {
        this.sourceVolume = sourceVolume;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getDeptNickName() {
        return deptNickName;
    }

    public void setDeptNickName(String deptNickName) {
        this.deptNickName = deptNickName;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public double getFillVolume() {
        return fillVolume;
    }

    public void setFillVolume(double fillVolume) {
        this.fillVolume = fillVolume;
    }

    public String getOrgNickName() {
        return orgNickName;
    }

    public void setOrgNickName(String orgNickName) {
        this.orgNickName = orgNickName;
    }

    public String getDeptRealName() {
        return deptRealName;
    }

    public void setDeptRealName(String deptRealName) {
        this.deptRealName = deptRealName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPlanDay() {
        return planDay;
    }

    public void setPlanDay(int planDay) {
        this.planDay = planDay;
    }
}
