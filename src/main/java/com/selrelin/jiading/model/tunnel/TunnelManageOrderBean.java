/*
 * Represents one managed work order: id, state, project short name and code, planned begin date,
 * begin and end stumps, a proCode, an addTime string, transport info and an optAccountId. The
 * accessors pass values through unchanged, and fields and accessors are interleaved rather than
 * grouped. It implements Serializable, and all of its fields are strings or ints.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class TunnelManageOrderBean  implements Serializable{

    private int id;

    private int state;

    /*
    工程简称
     */
    private String engineeringShortName;

    /*
    工程编码
     */
    private String engineeringCode;

    private String planBeginDate;
    private String beginStump;
    private String endStump;

    /**
     * proCode and engineeringCode are two separate strings; nothing here links them or derives one
     * from the other.
     */
    private String proCode;

    private String addTime;

    public String getTransportInfo() {
        return transportInfo;
    }

    public void setTransportInfo(String transportInfo) {
        this.transportInfo = transportInfo;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    /**
     * Declared below the getter and setter that use it. Java makes fields visible to the whole
     * class body, so this placement has no effect on behaviour.
     */
    private String transportInfo;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * 执行人ID
     */
    private int optAccountId;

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

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    /**
     * Reads 0 when the id was never set.
     */
    public int getOptAccountId() {
        return optAccountId;
    }

    public void setOptAccountId(int optAccountId) {
        this.optAccountId = optAccountId;
    }

    public String getPlanBeginDate() {
        return planBeginDate;
    }

    public void setPlanBeginDate(String planBeginDate) {
        this.planBeginDate = planBeginDate;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }
}
