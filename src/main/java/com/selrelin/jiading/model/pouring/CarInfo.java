/*
 * Carries one vehicle's details as read from JSON by Gson, exposing each field through a getter
 * and setter with no further logic. Three fields accept either of two JSON keys, so one class can
 * read payloads that name the vehicle as a car or as a mechanical unit, while writing always uses
 * the primary key.
 */
package com.selrelin.jiading.model.pouring;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

public class CarInfo extends BaseObject {

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    /**
     * Driver name and id start as an empty string and 0 when the object is built through its
     * constructor, so a payload that omits them leaves a value rather than null.
     */
    private String driverName = "";
    private int driverId = 0;

    /**
     * Gson accepts "capacity" or "carLoad"; if both appear in one object, the later key in the
     * JSON wins.
     */
    @SerializedName(alternate = {"carLoad"}, value = "capacity")
    private float capacity;

    private String capacityUnit;

    @SerializedName(alternate = "mechanicalCode", value = "carCode")
    private String carCode;

    private String distance;

    private String forecastTime;

    @SerializedName(alternate = "mechanicalImage", value = "carImage")
    private String carImage;

    /**
     * Starts false; within this class only setChecked changes it.
     */
    private boolean isChecked=false;

    private int mechanicalId;

    public float getCapacity() {
        return capacity;
    }

    public void setCapacity(float capacity) {
        this.capacity = capacity;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getForecastTime() {
        return forecastTime;
    }

    public void setForecastTime(String forecastTime) {
        this.forecastTime = forecastTime;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }
}
