/*
 * Pairs a list of DepartPerson employees with a CheckTypeData block of per-status counts. Both
 * fields are public and the getters return them unchanged, so either may be null. Unlike
 * ProjectActCheckinBean, no count here defaults to "0".
 */
package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class ProjectCheckDepartPersonBean {
    public List<DepartPerson> empList;
    public CheckTypeData navBarMap;

    /**
     * Returns the stored list reference, so edits made by the caller change this bean's list.
     */
    public List<DepartPerson> getEmpList() {
        return empList;
    }

    public void setEmpList(List<DepartPerson> empList) {
        this.empList = empList;
    }

    public CheckTypeData getNavBarMap() {
        return navBarMap;
    }

    public void setNavBarMap(CheckTypeData navBarMap) {
        this.navBarMap = navBarMap;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ProjectCheckDepartPersonBean. It
     * holds the same status counts as ProjectActCheckinBean's NavBarData plus noClockPersonNumber.
     * All counts are strings, with no parsing and no defaults.
     */
    public class CheckTypeData extends BaseObject {
        public String lateNumber;
        public String leaveEarlyNumber;
        public String vacateNumber;
        public String noClockPersonNumber;
        public String absenteeismNumber;
        public String normalNumber;
        public String attendOutNumber;
        public String travelNumber;

        public String getAbsenteeismNumber() {
            return absenteeismNumber;
        }

        public void setAbsenteeismNumber(String absenteeismNumber) {
            this.absenteeismNumber = absenteeismNumber;
        }

        /**
         * Unlike ProjectActCheckinBean.getNoClockPersonNumber, this returns null or "" exactly as
         * stored.
         */
        public String getNoClockPersonNumber() {
            return noClockPersonNumber;
        }

        public void setNoClockPersonNumber(String noClockPersonNumber) {
            this.noClockPersonNumber = noClockPersonNumber;
        }

        public String getNormalNumber() {
            return normalNumber;
        }

        public void setNormalNumber(String normalNumber) {
            this.normalNumber = normalNumber;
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
}
