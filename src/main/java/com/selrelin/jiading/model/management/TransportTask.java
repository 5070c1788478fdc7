/*
 * Data model for one unfinished transport task, filled from JSON by Gson and listed by
 * UnFinishTransportTasks. Several fields carry @SerializedName with alternate keys, so the same
 * field is filled whichever of the listed key names the server sends. oddNum, taskName, id,
 * prodVolume, finishedTime, tempBuildsType and applyFormId have initial values that remain when
 * the JSON lacks the key, because the class has an implicit no-argument constructor. The id read
 * from JSON does not survive a list: UnFinishTransportTasks.setTasks overwrites it with the task's
 * list index.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.SerializedName;

/**
 * 未完成的运输任务数据模型
 */
public class TransportTask {

    /**任务编号*/

    private String oddNum="123456789";
    /**任务名称*/
    private String taskName = "混凝土运输";
    /**任务id*/
    private int id=0;
    /** 派单时间、排序使用*/
    @SerializedName(alternate = {"updateTime", "taskBeginTime"}, value ="acceptFormTime")
    private String acceptFormTime;
    /**工程的总名称*/
    private String parentEngineeringFullName;
    /**工程的总编码*/
    private String parentEngineeringCode;
    /**车编号*/
    private String carNum;
    /**部门名称*/
    @SerializedName(alternate ={"deptName"}, value ="prodLineName")
    private String prodLineName;

    /**工程的子名称*/
    private String engineeringShortName;
    /**工程的子编码*/
    private String engineeringCode;
    /**计量单位*/
    private String capacityUnit;
    /**
     * Kept as raw text, like beginStump and endStump; nothing here parses or compares them.
     */
    private String centerStump;
    /** 车载量*/
    private String carLoad;
    /**数量*/
    @SerializedName(alternate = {"loadCapacity"}, value = "prodVolume")
    private float prodVolume = 0f;
    /**状态*/
    @SerializedName(alternate = {"orderState"},value ="state")
    private int state;

    /** 完成时间【前置任务】*/
    private String finishedTime="0000-00-00 00:00:00";

    /**是否为临建,如果是，则为临建*/
    private int tempBuildsType=0;

    /**普通订单的id，用于判断的时候*/
    private int applyFormId=0;

    public String getProdLineName() {
        return prodLineName;
    }

    public void setProdLineName(String prodLineName) {
        this.prodLineName = prodLineName;
    }

    public String getCenterStump() {
        return centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    /**
     * carLoad stays a String, while the volume used for amounts is the float prodVolume.
     */
    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    /**
     * UnFinishTransportTasks orders tasks by this value with String.compareTo, so the order is
     * lexicographic and the value must not be null when two or more tasks are loaded.
     */
    public String getAcceptFormTime() {
        return acceptFormTime;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public void setAcceptFormTime(String acceptFormTime) {
        this.acceptFormTime = acceptFormTime;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * Filled from either the state or the orderState key; the numeric codes are not interpreted in
     * this class.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getParentEngineeringFullName() {
        return parentEngineeringFullName;
    }

    public void setParentEngineeringFullName(String parentEngineeringFullName) {
        this.parentEngineeringFullName = parentEngineeringFullName;
    }

    private long processId;
    private String processCode;
    private String endStump;
    private String beginStump;
    private String attachment;
    private String mixingStation;

    private String processName;

    /**
     * Returns the built-in placeholder number until JSON or setOddNum supplies one.
     */
    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getId() {
        return id;
    }

    /**
     * Any id set here or read from JSON is replaced with the list index when the task passes
     * through UnFinishTransportTasks.setTasks.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getParentEngineeringCode() {
        return parentEngineeringCode;
    }

    public void setParentEngineeringCode(String parentEngineeringCode) {
        this.parentEngineeringCode = parentEngineeringCode;
    }

    /**
     * Read from the prodVolume or loadCapacity key; stays 0 when neither key is present.
     */
    public float getProdVolume() {
        return prodVolume;
    }

    public void setProdVolume(float prodVolume) {
        this.prodVolume = prodVolume;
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

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    /**
     * A plain string with an all-zero placeholder default; it is never parsed as a date here.
     */
    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }


    public void setTempBuildsType(int tempBuildsType) {
        this.tempBuildsType = tempBuildsType;
    }

    public int getTempBuildsType() {
        return tempBuildsType;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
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

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getMixingStation() {
        return mixingStation;
    }
    public void setMixingStation(String mixingStation) {
        this.mixingStation = mixingStation;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }


    /**
     * Defaults to 0 when the JSON has no applyFormId.
     */
    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }
}
