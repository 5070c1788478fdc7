package com.selrelin.jiading.model.earthwork;

import java.io.Serializable;

/** Request body of a device added to an earthwork task, with the fields its callers set. */
public class DeviceAddReq implements Serializable {
    private int deviceId;
    private Integer deviceType;
    private int excavateAreaId;
    private int fillAreaId;
    private String taskOdd;

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setExcavateAreaId(int excavateAreaId) {
        this.excavateAreaId = excavateAreaId;
    }

    public void setFillAreaId(int fillAreaId) {
        this.fillAreaId = fillAreaId;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }
}
