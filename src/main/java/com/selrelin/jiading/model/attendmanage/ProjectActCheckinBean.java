/*
 * Carries project attendance figures for a department: per-status headcounts kept as strings, a
 * NavBarData block of the same status counts, and a list of ListDeptInfo entries. The outer count
 * getters turn a null or empty value into "0" through TextUtils.isEmpty, so display code always
 * gets a non-empty string from them. The NavBarData getters and the deptListInfo getter apply no
 * such default. Because the fields are public, code that reads them directly skips the default.
 */
package com.selrelin.jiading.model.attendmanage;

import android.text.TextUtils;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

/**
 * desc:项目考勤
 */
public class ProjectActCheckinBean extends BaseObject {
    /**
     * Counts are held as strings, not numbers. Nothing here parses or validates them, so a
     * non-numeric value passes through the getters unchanged.
     */
    public String noClockPersonNumber;
    public String absenteeismNumber;
    public String normalNumber;
    public String attendOutNumber;
    public String travelNumber;
    public String vacateNumber;
    public String lateNumber;
    public String leaveEarlyNumber;
    public String deptName;
    public String shouldPunch;
    public String noClockInNum;
    public String totalNumberOfCompanies;
    public NavBarData navBarData;
    public List<ListDeptInfo> deptListInfo;

    /**
     * Unlike most getters here, this one writes "0" back into the field, so after the first call a
     * direct read of noClockPersonNumber also sees "0". getShouldPunch, getNoClockInNum and
     * getTotalNumberOfCompanies behave the same way.
     */
    public String getNoClockPersonNumber() {
        if (TextUtils.isEmpty(noClockPersonNumber)) noClockPersonNumber = "0";
        return noClockPersonNumber;
    }

    public void setNoClockPersonNumber(String noClockPersonNumber) {
        this.noClockPersonNumber = noClockPersonNumber;
    }

    /**
     * Returns "0" for null or "" but leaves the field untouched, so a direct field read still
     * gives null or "". The other status-count getters down to getLeaveEarlyNumber work the same
     * way.
     */
    public String getAbsenteeismNumber() {
        if (TextUtils.isEmpty(absenteeismNumber)) return "0";
        return absenteeismNumber;
    }

    public void setAbsenteeismNumber(String absenteeismNumber) {
        this.absenteeismNumber = absenteeismNumber;
    }

    public String getNormalNumber() {
        if (TextUtils.isEmpty(normalNumber)) return "0";
        return normalNumber;
    }

    public void setNormalNumber(String normalNumber) {
        this.normalNumber = normalNumber;
    }

    public String getAttendOutNumber() {
        if (TextUtils.isEmpty(attendOutNumber)) return "0";
        return attendOutNumber;
    }

    public void setAttendOutNumber(String attendOutNumber) {
        this.attendOutNumber = attendOutNumber;
    }

    public String getTravelNumber() {
        if (TextUtils.isEmpty(travelNumber)) return "0";
        return travelNumber;
    }

    public void setTravelNumber(String travelNumber) {
        this.travelNumber = travelNumber;
    }

    public String getVacateNumber() {
        if (TextUtils.isEmpty(vacateNumber)) return "0";
        return vacateNumber;
    }

    public void setVacateNumber(String vacateNumber) {
        this.vacateNumber = vacateNumber;
    }

    public String getLateNumber() {
        if (TextUtils.isEmpty(lateNumber)) return "0";
        return lateNumber;
    }

    public void setLateNumber(String lateNumber) {
        this.lateNumber = lateNumber;
    }

    public String getLeaveEarlyNumber() {
        if (TextUtils.isEmpty(leaveEarlyNumber)) return "0";
        return leaveEarlyNumber;
    }

    public void setLeaveEarlyNumber(String leaveEarlyNumber) {
        this.leaveEarlyNumber = leaveEarlyNumber;
    }

    /**
     * No default here: a missing name comes back as null.
     */
    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getShouldPunch() {
        if (TextUtils.isEmpty(shouldPunch)) shouldPunch = "0";
        return shouldPunch;
    }

    public void setShouldPunch(String shouldPunch) {
        this.shouldPunch = shouldPunch;
    }

    public String getNoClockInNum() {
        if (TextUtils.isEmpty(noClockInNum)) noClockInNum = "0";
        return noClockInNum;
    }

    public void setNoClockInNum(String noClockInNum) {
        this.noClockInNum = noClockInNum;
    }

    public String getTotalNumberOfCompanies() {
        if (TextUtils.isEmpty(totalNumberOfCompanies)) totalNumberOfCompanies = "0";
        return totalNumberOfCompanies;
    }

    public void setTotalNumberOfCompanies(String totalNumberOfCompanies) {
        this.totalNumberOfCompanies = totalNumberOfCompanies;
    }

    /**
     * As a non-static inner class, each NavBarData instance is tied to an enclosing
     * ProjectActCheckinBean, so creating one needs an outer instance, as in outer.new
     * NavBarData(). Its getters return the stored values with no "0" fallback, so null or ""
     * reaches the caller.
     */
    public class NavBarData extends BaseObject {
        public String absenteeismNumber;
        public String attendOutNumber;
        /**
         * normalNumber is private while its sibling fields are public, so outside code can read it
         * only through getNormalNumber.
         */
        private String normalNumber;
        public String travelNumber;
        public String vacateNumber;
        public String lateNumber;
        public String leaveEarlyNumber;

        public String getNormalNumber() {
            return normalNumber;
        }

        public void setNormalNumber(String normalNumber) {
            this.normalNumber = normalNumber;
        }

        public String getAbsenteeismNumber() {
            return absenteeismNumber;
        }

        public void setAbsenteeismNumber(String absenteeismNumber) {
            this.absenteeismNumber = absenteeismNumber;
        }

        public String getAttendOutNumber() {
            return attendOutNumber;
        }

        public void setAttendOutNumber(String attendOutNumber) {
            this.attendOutNumber = attendOutNumber;
        }

        public String getTravelNumber() {
            return travelNumber;
        }

        public void setTravelNumber(String travelNumber) {
            this.travelNumber = travelNumber;
        }

        public String getVacateNumber() {
            return vacateNumber;
        }

        public void setVacateNumber(String vacateNumber) {
            this.vacateNumber = vacateNumber;
        }

        public String getLateNumber() {
            return lateNumber;
        }

        public void setLateNumber(String lateNumber) {
            this.lateNumber = lateNumber;
        }

        public String getLeaveEarlyNumber() {
            return leaveEarlyNumber;
        }

        public void setLeaveEarlyNumber(String leaveEarlyNumber) {
            this.leaveEarlyNumber = leaveEarlyNumber;
        }
    }

    /**
     * May be null when no bar data has been set.
     */
    public NavBarData getNavBarData() {
        return navBarData;
    }

    public void setNavBarData(NavBarData navBarData) {
        this.navBarData = navBarData;
    }

    /**
     * Returns the stored list reference itself, which may be null; changes the caller makes to the
     * list show up in this bean.
     */
    public List<ListDeptInfo> getDeptListInfo() {
        return deptListInfo;
    }

    public void setDeptListInfo(List<ListDeptInfo> deptListInfo) {
        this.deptListInfo = deptListInfo;
    }
}
