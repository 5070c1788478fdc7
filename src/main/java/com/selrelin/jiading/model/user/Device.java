package com.selrelin.jiading.model.user;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

/**
 * The device bound to the user (设备); the device list and the binding answer it as mechanicalId, mechanicalCode, ...
 */
public class Device extends BaseObject {
    @SerializedName(value = "deviceId", alternate = "mechanicalId")
    private int deviceId;
    @SerializedName(value = "deviceCode", alternate = "mechanicalCode")
    private String deviceCode;
    @SerializedName(value = "deviceName", alternate = "mechanicalName")
    private String deviceName;
    @SerializedName(value = "deviceTypeName", alternate = "mechanicalTypeName")
    private String deviceTypeName;
    private int state;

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
}
