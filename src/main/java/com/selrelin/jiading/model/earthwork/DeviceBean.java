/*
 * Holds one device's identity and display data, such as name, image, car number, code, id, type
 * names and person names. It also holds two area ids and two boolean flags. Each exposed field has
 * a plain getter and setter with no checks.
 */
package com.selrelin.jiading.model.earthwork;

public class DeviceBean {
    private String deviceName;
    private String deviceImg;
    private String carNum;
    private String deviceCode;
    private int deviceId;
    private String type;
    private String realName;
    private String nickName;
    private String deviceTypeName;
    private String deviceDeviceType;
    /**
     * Both area ids start at -1 rather than 0, so an id that was never set can be told apart from
     * area 0.
     */
    private int getArea = -1;
    private int pushArea = -1;
    /**
     * Both flags start false, and their setters store the value as given.
     */
    private boolean isAddType;
    private boolean isChoosed;

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * The field itself is named getArea, which is why the accessor carries a doubled prefix.
     */
    public int getGetArea() {
        return getArea;
    }

    public void setGetArea(int getArea) {
        this.getArea = getArea;
    }

    public int getPushArea() {
        return pushArea;
    }

    public void setPushArea(int pushArea) {
        this.pushArea = pushArea;
    }

    /**
     * Stores into isChoosed; the setter name drops the is prefix.
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isAddType() {
        return isAddType;
    }

    public void setAddType(boolean addType) {
        isAddType = addType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDeviceDeviceType() {
        return deviceDeviceType;
    }

    public void setDeviceDeviceType(String deviceDeviceType) {
        this.deviceDeviceType = deviceDeviceType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }
}
