/*
 * Groups workload figures for one machine type: its code and name, the machine count, the trip
 * count, the total volume with its unit, and a list of per-device entries. No totals are computed
 * here. The counts and the volume are stored as given and are never checked against the contents
 * of deviceWorkDayStas.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

/*
交通工具工作量统计
 */
public class TunnelDayWorkStatistic {



    /*
    当前机械类型
     */
    private String mechanicalTypeCode;

    /*
    机械类名称
     */
    private String mechanicalTypeName;

    /*
    机械 数量
     */
    private int  mechanicalNum;

    /*
    交通工具运输次数
     */
    private int transportNum;

    /*
    交通工具运输量
     */
    private double transportVolume;

    //单位
    private String unit;

    /**
     * Stored by reference and null until set; getDeviceWorkDayStas returns that null rather than
     * an empty list, so callers must check before iterating.
     */
    private List<DeviceWorkDaySta> deviceWorkDayStas;

    public List<DeviceWorkDaySta> getDeviceWorkDayStas() {
        return deviceWorkDayStas;
    }

    public void setDeviceWorkDayStas(List<DeviceWorkDaySta> deviceWorkDayStas) {
        this.deviceWorkDayStas = deviceWorkDayStas;
    }

    public String getMechanicalTypeCode() {
        return mechanicalTypeCode;
    }

    public void setMechanicalTypeCode(String mechanicalTypeCode) {
        this.mechanicalTypeCode = mechanicalTypeCode;
    }

    public String getMechanicalTypeName() {
        return mechanicalTypeName;
    }

    public void setMechanicalTypeName(String mechanicalTypeName) {
        this.mechanicalTypeName = mechanicalTypeName;
    }

    public int getMechanicalNum() {
        return mechanicalNum;
    }

    public void setMechanicalNum(int mechanicalNum) {
        this.mechanicalNum = mechanicalNum;
    }

    public int getTransportNum() {
        return transportNum;
    }

    public void setTransportNum(int transportNum) {
        this.transportNum = transportNum;
    }

    public double getTransportVolume() {
        return transportVolume;
    }

    public void setTransportVolume(double transportVolume) {
        this.transportVolume = transportVolume;
    }

    /**
     * unit is a free string; no code here links it to transportVolume.
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
