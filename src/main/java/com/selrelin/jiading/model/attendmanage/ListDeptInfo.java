/*
 * Summarizes one department for an attendance list: its id, number and name, headcount and
 * per-category count strings, and the DepartPerson entries in empList. Count getters replace a
 * null or empty value with "0" and store it. id, number, name, totalPerson and empList are
 * returned as set, so empList may be null.
 */
package com.selrelin.jiading.model.attendmanage;

import android.text.TextUtils;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class ListDeptInfo extends BaseObject {

    /**
     * totalPerson and allPersonCount are separate fields, and only getAllPersonCount defaults to
     * "0", so the two can differ for the same data.
     */
    public String totalPerson;
    public String leaveEarlyNumber;
    public String lateNumber;
    public String allPersonCount;
    public String absenteeismNumber;
    public String noPunchPersonCount;
    public String shouldToPunch;
    public String attendOutNumber;
    public String id;
    public String number;
    public String name;
    public String vacateNumber;
    public String travelNumber;
    /**
     * Holds the department's members. The getter returns this same list object, so changes made
     * through it affect this instance, and nothing here creates an empty list.
     */
    public List<DepartPerson> empList;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<DepartPerson> getEmpList() {
        return empList;
    }

    public void setEmpList(List<DepartPerson> empList) {
        this.empList = empList;
    }

    /**
     * Example: a null absenteeismNumber gives "0" and leaves the field set to "0"; "5" passes
     * through unchanged; "" also becomes "0".
     */
    public String getAbsenteeismNumber() {
        if (TextUtils.isEmpty(absenteeismNumber))
            absenteeismNumber = "0";
        return absenteeismNumber;
    }

    public void setAbsenteeismNumber(String absenteeismNumber) {
        this.absenteeismNumber = absenteeismNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttendOutNumber() {
        if (TextUtils.isEmpty(attendOutNumber))
            attendOutNumber = "0";
        return attendOutNumber;
    }

    public void setAttendOutNumber(String attendOutNumber) {
        this.attendOutNumber = attendOutNumber;
    }

    public String getTravelNumber() {
        if (TextUtils.isEmpty(travelNumber))
            travelNumber = "0";
        return travelNumber;
    }

    public void setTravelNumber(String travelNumber) {
        this.travelNumber = travelNumber;
    }

    public String getAllPersonCount() {
        if (TextUtils.isEmpty(allPersonCount))
            allPersonCount = "0";
        return allPersonCount;
    }

    public void setAllPersonCount(String allPersonCount) {
        this.allPersonCount = allPersonCount;
    }


    /**
     * Defaults to "0" with write-back; nothing here derives it from allPersonCount or
     * shouldToPunch.
     */
    public String getNoPunchPersonCount() {
        if (TextUtils.isEmpty(noPunchPersonCount))
            noPunchPersonCount = "0";
        return noPunchPersonCount;
    }

    public void setNoPunchPersonCount(String noPunchPersonCount) {
        this.noPunchPersonCount = noPunchPersonCount;
    }

    public String getVacateNumber() {
        if (TextUtils.isEmpty(vacateNumber))
            vacateNumber = "0";
        return vacateNumber;
    }

    public void setVacateNumber(String vacateNumber) {
        this.vacateNumber = vacateNumber;
    }

    /**
     * shouldToPunch and noPunchPersonCount are independent strings; nothing here computes one from
     * the other or checks them against the size of empList.
     */
    public String getShouldToPunch() {
        if (TextUtils.isEmpty(shouldToPunch))
            shouldToPunch = "0";
        return shouldToPunch;
    }

    public void setShouldToPunch(String shouldToPunch) {
        this.shouldToPunch = shouldToPunch;
    }

    public String getLateNumber() {
        if (TextUtils.isEmpty(lateNumber))
            lateNumber = "0";
        return lateNumber;
    }

    public void setLateNumber(String lateNumber) {
        this.lateNumber = lateNumber;
    }

    public String getLeaveEarlyNumber() {
        if (TextUtils.isEmpty(leaveEarlyNumber))
            leaveEarlyNumber = "0";
        return leaveEarlyNumber;
    }

    public void setLeaveEarlyNumber(String leaveEarlyNumber) {
        this.leaveEarlyNumber = leaveEarlyNumber;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * No default here: it returns null if totalPerson was never set, unlike getAllPersonCount.
     */
    public String getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(String totalPerson) {
        this.totalPerson = totalPerson;
    }

}
