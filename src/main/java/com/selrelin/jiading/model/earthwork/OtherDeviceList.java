/*
 * Groups one vehicle's code, plate, driver and mileage with a list of its working-hour records.
 * Each record carries start and end times, morning and afternoon photo paths, worked minutes and a
 * record id. All fields are public and have no accessors.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

public class OtherDeviceList {

    public String deviceCode;
    public String carNum;
    public String driverName;
    public float mileage;
    public List<OtherDevice> otherDeviceList;


    /**
     * Non-static inner class, so each record needs an enclosing OtherDeviceList instance and keeps
     * a reference to it.
     */
    public class OtherDevice{

        public String carNum;
        public String deviceCode;
        public String endTime;
        public String morningPhoto;
        public int workingHoursRecordId;
        public int workingMinutes;
        public String realName;
        public String afternoonPhoto;
        public String startTime;

    }

}
