/*
 * Holds a monthly work summary with an acceptance time, a load capacity, a transport count and a
 * unit. It also holds a list of per-day entries of the inner RoadWorkDayListBean type, which
 * repeats those four values and adds a date. Counts and capacities are Strings that are never
 * parsed or totalled here, so the month values and the sum of the day values can differ without
 * any check.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoadWorkMonthListBean implements Serializable {

    public String acceptFormTime;
    public String loadCapacity;
    public String transportNum;
    /**
     * Unlike RoadReceiveDeviceBean and RoadWorkReceiveBean, unit has no empty-string default and
     * getUnit does not replace null. It returns null when neither "unit" nor "capacityUnit" was in
     * the JSON.
     */
    @SerializedName(value = "unit", alternate = "capacityUnit")
    private String unit;
    private List<RoadWorkDayListBean> list;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<RoadWorkDayListBean> getList() {
        return list;
    }

    public void setList(List<RoadWorkDayListBean> list) {
        this.list = list;
    }

    public String getTransportNum() {
        return transportNum;
    }

    public void setTransportNum(String transportNum) {
        this.transportNum = transportNum;
    }

    public String getAcceptFormTime() {
        return acceptFormTime;
    }

    public void setAcceptFormTime(String acceptFormTime) {
        this.acceptFormTime = acceptFormTime;
    }

    public String getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(String loadCapacity) {
        this.loadCapacity = loadCapacity;
    }


    /**
     * RoadWorkDayListBean is a non-static inner class, so each day entry keeps a hidden reference
     * to an enclosing month bean. Plain Java code must build one as month.new
     * RoadWorkDayListBean().
     */
    public class RoadWorkDayListBean implements Serializable {

        public String acceptFormTime;
        public String date;
        public String loadCapacity;
        public String transportNum;
        @SerializedName(value = "unit", alternate = "capacityUnit")
        private String unit;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTransportNum() {
            return transportNum;
        }

        public void setTransportNum(String transportNum) {
            this.transportNum = transportNum;
        }

        public String getAcceptFormTime() {
            return acceptFormTime;
        }

        public void setAcceptFormTime(String acceptFormTime) {
            this.acceptFormTime = acceptFormTime;
        }

        public String getLoadCapacity() {
            return loadCapacity;
        }

        public void setLoadCapacity(String loadCapacity) {
            this.loadCapacity = loadCapacity;
        }
    }
}
