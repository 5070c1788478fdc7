/*
 * Carries the detail of one machine work order: the machine id, type name and code, a record id,
 * an execution state, a task nature value and the names of the start and end points. It is plain
 * data with pass-through accessors and no checks. Unlike TunnelDeviceBean, it keeps only the point
 * names and not their ids.
 */
package com.selrelin.jiading.model.tunnel;

public class TunnelDeviceOrderDetailBean {

   /*
    机械的id
     */
    private int mechanicalId;
    /*
      类型(挖机机 运渣土车)
     */
    private String mechanicalTypeName;

    /**
     * id and mechanicalId are independent ints; setting one never changes the other, and both read
     * 0 when unset.
     */
    private int id;

    /*
    工单执行状态
     */
    private int  state;

    /**
     * A bare int whose values are not defined anywhere in this class.
     */
    private int taskNature;

    /*
    起始地点
     */
    private String startJobPointName;

    /*
     终端地点
     */
    private String terminusJobPointName;

    /*
    机械自编码
     */
    private String mechanicalCode;

    public String getTerminusJobPointName() {
        return terminusJobPointName;
    }

    public void setTerminusJobPointName(String terminusJobPointName) {
        this.terminusJobPointName = terminusJobPointName;
    }

    public int getTaskNature() {
        return taskNature;
    }

    public void setTaskNature(int taskNature) {
        this.taskNature = taskNature;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getMechanicalTypeName() {
        return mechanicalTypeName;
    }

    public void setMechanicalTypeName(String mechanicalTypeName) {
        this.mechanicalTypeName = mechanicalTypeName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStartJobPointName() {
        return startJobPointName;
    }

    public void setStartJobPointName(String startJobPointName) {
        this.startJobPointName = startJobPointName;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }
}
