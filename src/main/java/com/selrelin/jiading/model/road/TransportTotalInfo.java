/*
 * Holds summary figures for a group of transports: dispatch count, total load, number of machines
 * used and average distance, together with the unit the load is given in. Only getUnit does more
 * than return its field, replacing a null with an empty string.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

public class TransportTotalInfo {


    /**
     * 	派车总数
     */
    private int transportNum;
    /**
     * 	总运输量
     */
    private double loadCapacity;
    /**
     * 	使用的设备总数
     */
    private int mechanicalNum;
    /**
     * 	平均运输距离
     */
    private double avgDistance;

    /**
     * Read from either "unit" or "capacityUnit" and written as "unit"; it defaults to "", and
     * getUnit stores "" back if the field is null.
     */
    @SerializedName(alternate = {"capacityUnit"}, value = "unit")
    private    String unit= "";// 单位，加精方量为吨（t），磅数为m3

    public String getUnit() {

        if (unit== null){
            unit= "";
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTransportNum() {
        return transportNum;
    }

    public void setTransportNum(int transportNum) {
        this.transportNum = transportNum;
    }

    public double getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(double loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public int getMechanicalNum() {
        return mechanicalNum;
    }

    public void setMechanicalNum(int mechanicalNum) {
        this.mechanicalNum = mechanicalNum;
    }

    public double getAvgDistance() {
        return avgDistance;
    }

    public void setAvgDistance(double avgDistance) {
        this.avgDistance = avgDistance;
    }
}
