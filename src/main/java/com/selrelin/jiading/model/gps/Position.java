/*
 * Holds one position report for an account, together with device state: connection, wifi, process
 * state, online duration and app start time. Yes/no facts are stored as 0/1 ints rather than
 * booleans. toString serializes the fields to JSON with Gson. clone round-trips through that JSON
 * to produce a new Position, so null Strings, which Gson leaves out by default, come back null.
 */
package com.selrelin.jiading.model.gps;

import com.google.gson.Gson;

public class Position  {
    private int seq;
    private float accuracy;//位置精度（单位：米
    /**
     * Defaults to 0 (no speed) until setHasSpeed is called. Other int flags also default to 0.
     */
    private int hasSpeed = 0;//	是否有速度（0-否，1-是）
    private int isGps;//定位来源，0-基站/WIFI/其他，1-卫星

    private int timestamp;//时间戳（可用于同一位置重复上报的判断方式）
    private int satelliteNum;//总共的卫星数（只在gps定位是有值）
    private float speed;

    private String strength;//gps信号强度:{强：<20，中：20~50，弱：>50}
    private String positionTime; //定位时间
    private String updateTime;
    private String appStartTime;
    private String poiCode;//poi编码:设施，线，工程等的refCode
    private String poiAddress;//省-地市-区县,用逗号隔开,如江苏-徐州-贾汪
    private double lng;//经度
    private double lat;//纬度
    private int isWifi;//是否wifi连接
    private int isConnected;//是否联网
    private long dayOnlineDuration;//当天在线时长
    private long locationTime;
    private double height;//海拔高度（可能为负数）
    private double direction;

    //员工Id
    private int accountId;
    //应用运行状态 0-前台运行状态，1-后台运行
    private int processState;
    /**
     * Stored as an int here, while PoiNode keeps the province code as a String, so comparing the
     * two needs a conversion.
     */
    private int proCode;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public int getSatelliteNum() {
        return satelliteNum;
    }

    public void setSatelliteNum(int satelliteNum) {
        this.satelliteNum = satelliteNum;
    }

    public String getPoiCode() {
        return poiCode;
    }

    public void setPoiCode(String poiCode) {
        this.poiCode = poiCode;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    /**
     * Returns 1 for a satellite fix and 0 otherwise. GpsData keeps the same fact as a boolean, so
     * copying between them needs a mapping.
     */
    public int getIsGps() {
        return isGps;
    }

    public int getHasSpeed() {
        return hasSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setHasSpeed(int hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public void setIsGps(int isGps) {
        this.isGps = isGps;
    }

    public String getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(String positionTime) {
        this.positionTime = positionTime;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getProcessState() {
        return processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public long getDayOnlineDuration() {
        return dayOnlineDuration;
    }

    public void setDayOnlineDuration(long dayOnlineDuration) {
        this.dayOnlineDuration = dayOnlineDuration;
    }

    /**
     * A new Gson instance is built on every call. Private fields are written by their names
     * because no SerializedName annotations are used.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this, Position.class);
    }

    @Override
    public  Position clone(){
        // Does not call super.clone, so the class needs no Cloneable and never throws
        // CloneNotSupportedException. Every field is a primitive or a String, so the copy shares
        // no mutable state with the source.
        return new Gson().fromJson(this.toString(),Position.class);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppStartTime() {
        return appStartTime;
    }

    public void setAppStartTime(String appStartTime) {
        this.appStartTime = appStartTime;
    }

    public int getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(int isConnected) {
        this.isConnected = isConnected;
    }

    public void setIsWifi(int isWifi) {
        this.isWifi = isWifi;
    }

    public int getIsWifi() {
        return isWifi;
    }

    public int getProCode() {
        return proCode;
    }

    public void setProCode(int proCode) {
        this.proCode = proCode;
    }

    /**
     * 方向
     */
    public double getDirection() {
        return direction;
    }

    /**
     * 海拔高度（可能为负数）
     */
    public double getHeight() {
        return height;
    }

    /**
     * 定位时间
     */
    public long getLocationTime() {
        return locationTime;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }
}
