/*
 * Holds one piece of road machinery: its ids, plate number, capacity with its unit, own weight,
 * model name and image reference, each read and written through plain getters and setters. It is
 * Serializable, so an instance can be passed whole to anything that serializes objects; only the
 * capacity unit getter does more than return its field.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadDeviceBean implements Serializable {
    private String carNum;
    private int id;//机械设备id
    private int mechanicalTypeId;//机械设备类型ID
    private double capacity;//容量
    /**
     * Starts as an empty string, so a newly built bean never reports a null unit, though a setter
     * or deserializer may still store null here.
     */
    private String capacityUnit="";//容量单位
    private double mechanicalWeight;//自重
    private String mechanicalImages;//机械设备图片
    private String mechanicalTypeName;//机械设备型号

    public String getMechanicalTypeName() {
        return mechanicalTypeName;
    }

    public void setMechanicalTypeName(String mechanicalTypeName) {
        this.mechanicalTypeName = mechanicalTypeName;
    }

    /**
     * Replaces a stored null with an empty string and keeps that value, so after the first call
     * the field itself is no longer null; joining capacity 12.5 with the result gives "12.5", not
     * "12.5null".
     */
    public String getCapacityUnit() {
        if(capacityUnit==null){
            capacityUnit="";
        }
        return capacityUnit;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public void setMechanicalImages(String mechanicalImages) {
        this.mechanicalImages = mechanicalImages;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMechanicalTypeId() {
        return mechanicalTypeId;
    }

    public void setMechanicalTypeId(int mechanicalTypeId) {
        this.mechanicalTypeId = mechanicalTypeId;
    }

    public double getCapacity() {
        return capacity;
    }

    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }

    public double getMechanicalWeight() {
        return mechanicalWeight;
    }

    public void setMechanicalWeight(double mechanicalWeight) {
        this.mechanicalWeight = mechanicalWeight;
    }
}
