/*
 * Represents one employee in a department attendance listing: identity strings, eight per-category
 * count strings, and seven boolean flags marking which categories apply. Each count getter turns a
 * null or empty value into "0" and stores it, so the first read normalizes the field. The identity
 * getters and the flags return stored values unchanged. ListDeptInfo holds a list of these in
 * empList.
 */
package com.selrelin.jiading.model.attendmanage;

import android.text.TextUtils;

import com.selrelin.jiading.model.cls.BaseObject;

/**
 * Fields are public and also have accessors, so a direct field read skips the defaults. The counts
 * are text, so a caller doing arithmetic must parse them; the "0" default only rules out null and
 * "", not other non-numeric text.
 */
public class DepartPerson extends BaseObject {

    public String realName;
    public String deptNames;
    public String accountId;
    public String headImg;
    public String proDeptId;
    public String roleName;
    public String restNumber;
    public String vacateNumber;
    public String attendNumber;
    public String attendOutNumber;
    public String travelNumber;
    public String leaveEarlyNumber;
    public String lateNumber;
    public String absenteeismNumber;
    /**
     * Flags stay false unless set. Nothing ties them together, so several can be true for the same
     * person.
     */
    public boolean isAbsenteeism;
    public boolean isAttend;
    public boolean isLate;
    public boolean isAttendOut;
    public boolean isTravel;
    public boolean isLeaveEarly;
    public boolean isVacate;

    /**
     * Write-back default: with restNumber null, the first call stores "0" and returns it. A later
     * setRestNumber("3") replaces it, and setRestNumber("") makes the next read return "0" again.
     */
    public String getRestNumber() {
        if (TextUtils.isEmpty(restNumber))
            restNumber = "0";
        return restNumber;
    }

    public void setRestNumber(String restNumber) {
        this.restNumber = restNumber;
    }

    /**
     * attendNumber follows the same rule; nothing here ties any count to its matching flag, so
     * isAttend can be false while attendNumber is non-zero.
     */
    public String getAttendNumber() {
        if (TextUtils.isEmpty(attendNumber))
            attendNumber = "0";
        return attendNumber;
    }

    public void setAttendNumber(String attendNumber) {
        this.attendNumber = attendNumber;
    }

    public String getTravelNumber() {
        if (TextUtils.isEmpty(travelNumber))
            travelNumber = "0";
        return travelNumber;
    }

    public void setTravelNumber(String travelNumber) {
        this.travelNumber = travelNumber;
    }

    public String getLeaveEarlyNumber() {
        if (TextUtils.isEmpty(leaveEarlyNumber))
            leaveEarlyNumber = "0";
        return leaveEarlyNumber;
    }

    public void setLeaveEarlyNumber(String leaveEarlyNumber) {
        this.leaveEarlyNumber = leaveEarlyNumber;
    }

    public String getLateNumber() {
        if (TextUtils.isEmpty(lateNumber))
            lateNumber = "0";
        return lateNumber;
    }

    public void setLateNumber(String lateNumber) {
        this.lateNumber = lateNumber;
    }

    public String getAbsenteeismNumber() {
        if (TextUtils.isEmpty(absenteeismNumber))
            absenteeismNumber = "0";
        return absenteeismNumber;
    }

    public void setAbsenteeismNumber(String absenteeismNumber) {
        this.absenteeismNumber = absenteeismNumber;
    }

    public String getAttendOutNumber() {
        if (TextUtils.isEmpty(attendOutNumber))
            attendOutNumber = "0";
        return attendOutNumber;
    }

    public void setAttendOutNumber(String attendOutNumber) {
        this.attendOutNumber = attendOutNumber;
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
     * These string getters apply no default: headImg, realName, accountId, deptNames, roleName and
     * proDeptId return whatever was set, null included.
     */
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Boolean accessors follow the isX()/setX() bean pattern. Each field has the same name as its
     * getter, so isVacate() simply returns the field isVacate.
     */
    public boolean isVacate() {
        return isVacate;
    }

    public void setVacate(boolean vacate) {
        isVacate = vacate;
    }

    public boolean isAbsenteeism() {
        return isAbsenteeism;
    }

    public void setAbsenteeism(boolean absenteeism) {
        isAbsenteeism = absenteeism;
    }

    public boolean isAttend() {
        return isAttend;
    }

    public void setAttend(boolean attend) {
        isAttend = attend;
    }


    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeptNames() {
        return deptNames;
    }

    public void setDeptNames(String deptNames) {
        this.deptNames = deptNames;
    }

    public boolean isLate() {
        return isLate;
    }

    public void setLate(boolean late) {
        isLate = late;
    }


    public boolean isAttendOut() {
        return isAttendOut;
    }

    public void setAttendOut(boolean attendOut) {
        isAttendOut = attendOut;
    }

    public boolean isTravel() {
        return isTravel;
    }

    public void setTravel(boolean travel) {
        isTravel = travel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProDeptId() {
        return proDeptId;
    }

    public void setProDeptId(String proDeptId) {
        this.proDeptId = proDeptId;
    }

    public boolean isLeaveEarly() {
        return isLeaveEarly;
    }

    public void setLeaveEarly(boolean leaveEarly) {
        isLeaveEarly = leaveEarly;
    }
}
