/*
 * Carries one attendance configuration: switches for face check, lateness and outside punches,
 * check-in time limits in minutes, schedule and config ids, and lists of places, shifts, periods
 * and late items, plus a nested OtherRule. It only stores values. Getters return fields exactly as
 * set, and every field starts at zero, false or null.
 */
package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class AttendanceRule extends BaseObject{


    private boolean enableFaceCheck;
    /**
     * Null until set; getOtherRule never creates one.
     */
    private OtherRule otherRule ;
    private boolean needOutsideRemark;
    private boolean enableLate;
    private boolean enableOutside;
    private boolean needOutsidePic;

    /**
     * Kept as a plain string; no parsing happens in this class.
     */
    private String systemTime;

    private boolean checkCheckinTime;//是否校验签到时间
    private boolean checkCheckoutTime;//是否校验签退时间

    private int scheduleId;
    private int configId;
    /**
     * Each of these three minute values has a boolean twin further down that shares its setter
     * name.
     */
    private int checkinAbsenteeismMinute;//上班缺勤最小时间
    private int checkinAllowLateMinute;


    private int checkinLateMinute;//上班允许的记录迟到的时长（分钟）
    /**
     * Lists are null until set and are handed out by reference, so a caller that adds to a
     * returned list changes this rule's contents.
     */
    private List<PlaceItem> placeList;
    private List<AttendanceRuleItem> shiftList;
    private List<PeriodItem> periodList;
    private List<AttendanceLateItem> lateList;
    private int status;
    private String configName;
    private int periodType;

    /**
     * The boolean flags use is-getters and the minutes use get-getters, but each pair shares a
     * setter name such as setCheckinAbsenteeismMinute. Java picks the overload from the argument
     * type: passing 15 sets the minutes, passing true sets the flag.
     */
    public boolean isCheckinAbsenteeismMinute() {
        return isCheckinAbsenteeismMinute;
    }

    public boolean isCheckinAllowLateMinute() {
        return isCheckinAllowLateMinute;
    }

    public boolean isCheckinLateMinute() {
        return isCheckinLateMinute;
    }

    public void setCheckinAbsenteeismMinute(boolean checkinAbsenteeismMinute) {
        isCheckinAbsenteeismMinute = checkinAbsenteeismMinute;
    }

    public void setCheckinAllowLateMinute(boolean checkinAllowLateMinute) {
        isCheckinAllowLateMinute = checkinAllowLateMinute;
    }

    public void setCheckinLateMinute(boolean checkinLateMinute) {
        isCheckinLateMinute = checkinLateMinute;
    }

    /**
     * These flags start false and are independent of the matching minute counts; a nonzero minute
     * value does not turn them on.
     */
    private boolean isCheckinAbsenteeismMinute;
    private boolean isCheckinAllowLateMinute;

    private boolean isCheckinLateMinute;//是否记录上班迟到

    /**
     * Defaults to false and is read through isRestDay.
     */
    private boolean isRestDay;


    public boolean isCheckCheckinTime() {
        return checkCheckinTime;
    }

    public void setCheckCheckinTime(boolean checkCheckinTime) {
        this.checkCheckinTime = checkCheckinTime;
    }

    public boolean isCheckCheckoutTime() {
        return checkCheckoutTime;
    }

    public void setCheckCheckoutTime(boolean checkCheckoutTime) {
        this.checkCheckoutTime = checkCheckoutTime;
    }

    public int getCheckinAbsenteeismMinute() {
        return checkinAbsenteeismMinute;
    }

    public void setCheckinAbsenteeismMinute(int checkinAbsenteeismMinute) {
        this.checkinAbsenteeismMinute = checkinAbsenteeismMinute;
    }

    public int getCheckinAllowLateMinute() {
        return checkinAllowLateMinute;
    }

    public void setCheckinAllowLateMinute(int checkinAllowLateMinute) {
        this.checkinAllowLateMinute = checkinAllowLateMinute;
    }

    public int getCheckinLateMinute() {
        return checkinLateMinute;
    }

    public void setCheckinLateMinute(int checkinLateMinute) {
        this.checkinLateMinute = checkinLateMinute;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public boolean isEnableFaceCheck() {
        return enableFaceCheck;
    }

    public void setEnableFaceCheck(boolean enableFaceCheck) {
        this.enableFaceCheck = enableFaceCheck;
    }

    public boolean isEnableLate() {
        return enableLate;
    }

    public void setEnableLate(boolean enableLate) {
        this.enableLate = enableLate;
    }

    public boolean isEnableOutside() {
        return enableOutside;
    }

    public void setEnableOutside(boolean enableOutside) {
        this.enableOutside = enableOutside;
    }

    public boolean isNeedOutsidePic() {
        return needOutsidePic;
    }

    public void setNeedOutsidePic(boolean needOutsidePic) {
        this.needOutsidePic = needOutsidePic;
    }

    public boolean isNeedOutsideRemark() {
        return needOutsideRemark;
    }

    public void setNeedOutsideRemark(boolean needOutsideRemark) {
        this.needOutsideRemark = needOutsideRemark;
    }

    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AttendanceLateItem> getLateList() {
        return this.lateList;
    }

    public List<PeriodItem> getPeriodList() {
        return this.periodList;
    }
    /**
     * Stores the given list itself, null included; no copy is taken.
     */
    public void setLateList(List<AttendanceLateItem> lateList) {
        this.lateList = lateList;
    }

    public void setPeriodList(List<PeriodItem> periodList) {
        this.periodList = periodList;
    }

    public List<PlaceItem> getPlaceList() {
        return this.placeList;
    }

    public void setPlaceList(List<PlaceItem> placeList) {
        this.placeList = placeList;
    }

    public List<AttendanceRuleItem> getShiftList() {
        return this.shiftList;
    }

    public void setShiftList(List<AttendanceRuleItem> shiftList) {
        this.shiftList = shiftList;
    }

    public String getSystemTime() {
        return this.systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public OtherRule getOtherRule() {
        return otherRule;
    }

    public void setOtherRule(OtherRule otherRule) {
        this.otherRule = otherRule;
    }

    /**
     * Returns the stored flag only; it is not derived from shiftList or periodList.
     */
    public boolean isRestDay() {
        return isRestDay;
    }

    public void setRestDay(boolean restDay) {
        isRestDay = restDay;
    }
}
