/*
 * Department-level tally of attendance categories, stored as public strings with getters that
 * report "0" when a value is null or empty.
 */
package com.selrelin.jiading.model.attendmanage;

import android.text.TextUtils;

/**
 * Does not extend BaseObject, unlike DepartPerson and ListDeptInfo.
 */
public class DepartCheckInType {

    /**
     * absenteeismNumber : 4
     * normalNumber : 19
     * vacateNumber : 2
     * attendOutNumber : 0
     * travelNumber : 0
     */

    public String noClockPersonNumber;
    /**
     * These fields are public, so code that reads them directly sees null where the getters would
     * give "0".
     */
    public String absenteeismNumber;
    public String normalNumber;
    public String attendOutNumber;
    public String travelNumber;
    public String vacateNumber;
    public String lateNumber;
    public String leaveEarlyNumber;

    /**
     * Only this getter writes "0" back into its field. The getters below return "0" without
     * storing it, so after getNormalNumber() on a null field, normalNumber itself is still null.
     */
    public String getNoClockPersonNumber() {
        if (TextUtils.isEmpty(noClockPersonNumber))
            noClockPersonNumber = "0";
        return noClockPersonNumber;
    }

    public void setNoClockPersonNumber(String noClockPersonNumber) {
        this.noClockPersonNumber = noClockPersonNumber;
    }

    /**
     * A whitespace-only or non-numeric value such as " " is not empty to TextUtils.isEmpty and is
     * returned as is.
     */
    public String getAbsenteeismNumber() {
        if (TextUtils.isEmpty(absenteeismNumber))
            return "0";
        return absenteeismNumber;
    }

    public void setAbsenteeismNumber(String absenteeismNumber) {
        this.absenteeismNumber = absenteeismNumber;
    }

    public String getNormalNumber() {
        if (TextUtils.isEmpty(normalNumber))
            return "0";
        return normalNumber;
    }

    public void setNormalNumber(String normalNumber) {
        this.normalNumber = normalNumber;
    }

    public String getAttendOutNumber() {
        if (TextUtils.isEmpty(attendOutNumber))
            return "0";
        return attendOutNumber;
    }

    public void setAttendOutNumber(String attendOutNumber) {
        this.attendOutNumber = attendOutNumber;
    }

    public String getTravelNumber() {
        if (TextUtils.isEmpty(travelNumber))
            return "0";
        return travelNumber;
    }

    public void setTravelNumber(String travelNumber) {
        this.travelNumber = travelNumber;
    }

    public String getVacateNumber() {
        if (TextUtils.isEmpty(vacateNumber))
            return "0";
        return vacateNumber;
    }

    public void setVacateNumber(String vacateNumber) {
        this.vacateNumber = vacateNumber;
    }

    public String getLateNumber() {
        if (TextUtils.isEmpty(lateNumber))
            return "0";
        return lateNumber;
    }

    public void setLateNumber(String lateNumber) {
        this.lateNumber = lateNumber;
    }

    public String getLeaveEarlyNumber() {
        if (TextUtils.isEmpty(leaveEarlyNumber))
            return "0";
        return leaveEarlyNumber;
    }

    public void setLeaveEarlyNumber(String leaveEarlyNumber) {
        this.leaveEarlyNumber = leaveEarlyNumber;
    }
}
