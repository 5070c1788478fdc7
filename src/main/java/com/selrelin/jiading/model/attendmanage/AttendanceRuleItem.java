/*
 * Holds one attendance rule slot and its punch record, with the time strings, flags and ids that
 * describe it. It keeps state in plain fields, set through setters and read through getters. The
 * getters for begin, end and standard time turn a null field into "00:00" and store it.
 * getCompareTime falls back to the standard time when its own value is empty, so the fields are
 * read in a set order.
 */
package com.selrelin.jiading.model.attendmanage;

import android.text.TextUtils;

public class AttendanceRuleItem {
    /**
     * beginTime, endTime and standardTime start as "00:00". A setter may still store null, which
     * the matching getter repairs on its next read.
     */
    private String beginTime = "00:00";
    private boolean enable = false;
    private String endTime = "00:00";
    private boolean isCheckIn = true;
    private AttendanceRecord punchDetail;
    private int ruleId = 0;
    private int scheduleId = 0;
    private boolean isNeedShow = false;
    private String standardTime = "00:00";

    /**
     * Starts empty so that the first getCompareTime call copies standardTime into it.
     */
    private String compareTime = "";//对比时间

    /**
     * waringLateTime and AbsenteeismTime start empty, and their getters return them as stored with
     * no fallback, so callers must handle "" and null themselves.
     */
    private String waringLateTime = "";//警告迟到标准时间

    private String AbsenteeismTime = "";//旷工标准时间

    private boolean isEnableOutside = true;

    private boolean isRestDay = false;

    private boolean isEvection = false;//是否出差

    private boolean isFirstAttendance = false;


    private boolean isEndAttendance = false;

    public String getBeginTime() {
        // The fallback is written back into the field, so later reads and the field itself both
        // hold "00:00" until a setter changes it again.
        if (this.beginTime == null) {
            this.beginTime = "00:00";
        }

        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getEndTime() {
        if (this.endTime == null) {
            this.endTime = "00:00";
        }
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public AttendanceRecord getPunchDetail() {
        return punchDetail;
    }

    public void setPunchDetail(AttendanceRecord punchDetail) {
        this.punchDetail = punchDetail;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getStandardTime() {
        if (this.standardTime == null) {
            this.standardTime = "00:00";
        }
        return standardTime;
    }

    public void setStandardTime(String standardTime) {
        this.standardTime = standardTime;
    }

    public boolean isNeedShow() {
        return isNeedShow;
    }

    public void setNeedShow(boolean needShow) {
        isNeedShow = needShow;
    }


    public String getCompareTime() {

        // TextUtils.isEmpty is true for null and "". The fallback reads the standardTime field
        // directly, so getStandardTime's null-to-"00:00" swap is not applied here. The copy is
        // kept: with compareTime "" and standardTime "09:00" this returns "09:00" and stores it,
        // and a later setStandardTime("09:30") still leaves getCompareTime returning "09:00".
        if (TextUtils.isEmpty(compareTime)) {
            compareTime = standardTime;
        }
        return compareTime;
    }

    public void setCompareTime(String compareTime) {
        this.compareTime = compareTime;
    }

    public boolean isEnableOutside() {
        return isEnableOutside;
    }

    public void setEnableOutside(boolean enableOutside) {
        isEnableOutside = enableOutside;
    }


    public void setAbsenteeismTime(String absenteeismTime) {
        AbsenteeismTime = absenteeismTime;
    }

    public String getAbsenteeismTime() {
        return AbsenteeismTime;
    }


    public void setWaringLateTime(String waringLateTime) {
        this.waringLateTime = waringLateTime;
    }

    public String getWaringLateTime() {
        return waringLateTime;
    }

    public boolean isRestDay() {
        return isRestDay;
    }

    public void setRestDay(boolean restDay) {
        isRestDay = restDay;
    }

    public boolean isEvection() {
        return isEvection;
    }

    public void setEvection(boolean evection) {
        isEvection = evection;
    }

    public void setEndAttendance(boolean endAttendance) {
        isEndAttendance = endAttendance;
    }

    public void setFirstAttendance(boolean firstAttendance) {
        isFirstAttendance = firstAttendance;
    }

    public boolean isEndAttendance() {
        return isEndAttendance;
    }

    public boolean isFirstAttendance() {
        return isFirstAttendance;
    }
}
