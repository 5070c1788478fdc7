/*
 * Holds a driver's work summary as three strings: transport count, total load capacity and order
 * acceptance time, each with a public field and a matching getter and setter.
 */
package com.selrelin.jiading.model.road;

public class RoadDriverWorkSummaryBean {
    /**
     * Counts and capacity are stored as strings, so any arithmetic on them needs parsing first.
     */
    public String transportNum;
    public String totalLoadCapacity;
    public String acceptFormTime;


    public String getTransportNum() {
        return transportNum;
    }

    public void setTransportNum(String transportNum) {
        this.transportNum = transportNum;
    }

    public String getTotalLoadCapacity() {
        return totalLoadCapacity;
    }

    public void setTotalLoadCapacity(String totalLoadCapacity) {
        this.totalLoadCapacity = totalLoadCapacity;
    }

    public String getAcceptFormTime() {
        return acceptFormTime;
    }

    public void setAcceptFormTime(String acceptFormTime) {
        this.acceptFormTime = acceptFormTime;
    }
}
