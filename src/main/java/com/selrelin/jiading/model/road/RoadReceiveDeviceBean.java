/*
 * Holds one receive record as a plain data bean: ids, codes, car number, driver name, image
 * strings, capacity, weight and distance figures, and two latitude/longitude pairs. It is filled
 * field by field through setters or by Gson reflection. Nothing here computes or checks values,
 * and each getter returns what was last stored, except getUnit, which turns a null unit into an
 * empty string. The class is Serializable, and every field is a primitive or a String, so whole
 * instances pass through Java serialization without extra handling.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoadReceiveDeviceBean implements Serializable {

    private String acceptFormTime;
    private int applyFormId;
    private double branchLineDistance;
    private double capacity;
    private String carNum;
    private double deptLat;
    private double deptLng;
    /**
     * distance is kept as a String beside the mainLineDistance and branchLineDistance doubles;
     * nothing here derives one from the others, so they can disagree.
     */
    private String distance;
    private String driverName;
    /**
     * isCd and isGd are plain ints, not booleans, so any value the JSON carries is stored as is
     * and callers decide what counts as set.
     */
    private int isCd;
    private int isGd;
    private double lat;
    private double lng;
    private double loadCapacity;
    private double mainLineDistance;
    private String mechanicalCode;
    private int mechanicalId;
    private String mechanicalImages;
    private double mechanicalWeight;
    private String oddNum;
    private int prodLine;
    private String receiveImage;
    private String remark;
    private int state;
    /**
     * Gson fills unit from the JSON key "unit" or, failing that, "capacityUnit"; if both appear,
     * the one read later wins, and serializing writes the value back under "unit". The
     * empty-string initializer applies when neither key is present, because Gson creates the
     * object through the implicit no-arg constructor.
     */
    @SerializedName(value = "unit", alternate = "capacityUnit")
    private String unit = "";

    /**
     * An explicit JSON null or setUnit(null) leaves the field null, so this getter stores "" back
     * into the field before returning it; callers never get null, and later reads see the empty
     * string.
     */
    public String getUnit() {
        if (unit == null) {
            unit = "";
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getMainLineDistance() {
        return mainLineDistance;
    }

    public void setMainLineDistance(double mainLineDistance) {
        this.mainLineDistance = mainLineDistance;
    }

    public double getBranchLineDistance() {
        return branchLineDistance;
    }

    public void setBranchLineDistance(double branchLineDistance) {
        this.branchLineDistance = branchLineDistance;
    }

    public String getReceiveImage() {
        return receiveImage;
    }

    public void setReceiveImage(String receiveImage) {
        this.receiveImage = receiveImage;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public void setMechanicalImages(String mechanicalImages) {
        this.mechanicalImages = mechanicalImages;
    }

    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAcceptFormTime() {
        return acceptFormTime;
    }

    public void setAcceptFormTime(String acceptFormTime) {
        this.acceptFormTime = acceptFormTime;
    }

    public double getDeptLng() {
        return deptLng;
    }

    public void setDeptLng(double deptLng) {
        this.deptLng = deptLng;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public double getCapacity() {
        return capacity;
    }

    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }

    public int getProdLine() {
        return prodLine;
    }

    public void setProdLine(int prodLine) {
        this.prodLine = prodLine;
    }

    public double getDeptLat() {
        return deptLat;
    }

    public void setDeptLat(double deptLat) {
        this.deptLat = deptLat;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public int getIsGd() {
        return isGd;
    }

    public void setIsGd(int isGd) {
        this.isGd = isGd;
    }

    public double getMechanicalWeight() {
        return mechanicalWeight;
    }

    public void setMechanicalWeight(double mechanicalWeight) {
        this.mechanicalWeight = mechanicalWeight;
    }

    public double getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(double loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public int getIsCd() {
        return isCd;
    }

    public void setIsCd(int isCd) {
        this.isCd = isCd;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

}
