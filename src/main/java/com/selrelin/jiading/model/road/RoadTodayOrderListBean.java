/*
 * Holds one entry of an order list: form times, stumps, engineering and process codes, capacity
 * and unit, car and station text, a process id, a finish time and a produced volume. Most fields
 * are public Strings that can be read or written directly as well as through accessors. processId,
 * finishedTime and prodVolume are private and reachable only through their getters and setters.
 * Instances are Serializable and are filled by Gson or by setters, with no checks.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoadTodayOrderListBean implements Serializable {
    public String acceptFormTime;
    public String attachment;
    public String beginStump;
    /**
     * capacity is a String while prodVolume is a float. capacityUnit is a separate plain field
     * here, not an alternate key for a unit field as in RoadReceiveDeviceBean.
     */
    public String capacity;
    public String capacityUnit;
    public String carNum;
    public String centerStump;
    public String endStump;
    public String engineeringCode;
    public String engineeringShortName;
    public String mixingStation;
    public String oddNum;
    public String parentEngineeringCode;
    public String processCode;
    private long processId;
    /**
     * state is a String in this bean, whereas several other beans in this package hold state as an
     * int.
     */
    public String state;
    public String tempBuildsType;

    /**
     * This fixed text is what getFinishedTime returns when the JSON has no finishedTime key. An
     * explicit JSON null replaces it with null, so callers comparing against this text must also
     * handle null.
     */
    private String finishedTime = "0000-00-00 00:00:00";
    /**
     * Gson reads this from "prodVolume" or "loadCapacity". Because the field is a primitive float,
     * a JSON null leaves it at 0 rather than failing, and a missing key also yields 0, so 0 cannot
     * be told apart from a real zero volume.
     */
    @SerializedName(value = "prodVolume", alternate = "loadCapacity")
    private float prodVolume = 0;

    public String getCenterStump() {
        return centerStump;
    }

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    public String getTempBuildsType() {
        return tempBuildsType;
    }

    public void setTempBuildsType(String tempBuildsType) {
        this.tempBuildsType = tempBuildsType;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getAcceptFormTime() {
        return acceptFormTime;
    }

    public void setAcceptFormTime(String acceptFormTime) {
        this.acceptFormTime = acceptFormTime;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getParentEngineeringCode() {
        return parentEngineeringCode;
    }

    public void setParentEngineeringCode(String parentEngineeringCode) {
        this.parentEngineeringCode = parentEngineeringCode;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getMixingStation() {
        return mixingStation;
    }

    public void setMixingStation(String mixingStation) {
        this.mixingStation = mixingStation;
    }


    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public float getProdVolume() {
        return prodVolume;
    }

    public void setProdVolume(float prodVolume) {
        this.prodVolume = prodVolume;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
