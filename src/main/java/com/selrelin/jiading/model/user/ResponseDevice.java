package com.selrelin.jiading.model.user;

import com.selrelin.jiading.model.cls.BaseObject;

/**
 * A device as the device list answers it.
 */
public class ResponseDevice extends BaseObject {
    private int deviceId;
    private String deviceCode;
    private String deviceName;
    private String deviceTypeName;
    private int state;
    private int isBusy;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public boolean isBusy() {
        return isBusy != 0;
    }
}
