/*
 * Holds one month of device work: the month label, an accept time, a time length and a list of
 * per-day entries, each of which carries its own time length and accept time. Both levels
 * implement Serializable.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadDeiviceWorkMonthListBean implements Serializable {

    /**
     * These fields are public and also have accessors, so direct writes and setters change the
     * same state.
     */
    public String month;
    public String acceptTime;
    public int timeLength;
    /**
     * Null until setList; getList returns this same list object, so changes made through it show
     * up here.
     */
    private List<RoadDeviceWorkDayListBean> list;

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }


    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public List<RoadDeviceWorkDayListBean> getList() {
        return list;
    }

    public void setList(List<RoadDeviceWorkDayListBean> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each day entry holds a reference to an enclosing month object
     * and has to be created from one, as in month.new RoadDeviceWorkDayListBean().
     */
    public class RoadDeviceWorkDayListBean implements Serializable {

        public int timeLength;
        public String acceptTime;

        public int getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }
    }
}
