/*
 * Holds one machine work order row: order number, driver, volume moved with its unit, distance and
 * an execution state. Values pass through the accessors unchanged. The primitive fields read 0
 * when never set, so a zero cannot be told apart from a missing value.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

/*
洞内机械作业记录列表
 */
public class TunnelDeviceOrderBean  implements Serializable{


    /*
    工单号
     */
    private String oddNum;

    private String driverName;

    private double transportVolume;

    /**
     * There is one unit string for the whole row; nothing here says whether it applies to the
     * volume, the distance or both.
     */
    private double distance;

    //单位
    private String unit;

    /*
    工单执行状态
     */
    private int  state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public double getTransportVolume() {
        return transportVolume;
    }

    public void setTransportVolume(double transportVolume) {
        this.transportVolume = transportVolume;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
