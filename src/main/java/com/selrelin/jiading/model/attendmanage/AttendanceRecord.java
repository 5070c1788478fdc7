/*
 * Mutable model of a single attendance punch: status, time, address and coordinates, face-check
 * and outside flags, the rule, schedule, poi and config ids it was made under, and approval
 * fields. -1 and -2 mark unset status, coordinates and approval state. Two getters derive display
 * text: a fallback address built from the coordinates, and a clock time cut from the approval
 * timestamp.
 */
package com.selrelin.jiading.model.attendmanage;

import android.text.TextUtils;

import com.selrelin.jiading.utils.common.NumberUtils;

public class AttendanceRecord {

    private int checkStatus = -1;
    private String addressDetail ;
    private String checkTime ;
    /**
     * -1 is the unset value, and it appears in the fallback address text when no address was set.
     */
    private double checkLat = -1;
    private double checkLng = -1;
    private boolean isFaceCheck = false;
    private String checkImg = "";
    /**在考勤的时候会选择所在的考勤队伍  内外勤 1内勤2外勤*/
    private int checkType = 1;
    /**备注*/
    private String outsideRemark="";
    /**打卡审核时间*/
    private String applyCheckTime;
    /**走审核状态*/
    private int applyStatus = -2;
    /**  是否上班打卡
     * 默认是上班打卡*/
    private boolean checkIn = true;

    /**上次打卡成功的地点,用于一下次提交打卡
     * */
    private int ruleId;
    /**
     * These ids start at 0 and the constructor sets them to 0 again.
     */
    private int scheduleId;
    private int poiId;
    private int configId;

    private boolean isOutPlace = false;
    private boolean isNeedFaceCheck = false;
    private String processOdd="";


    public boolean isEvection() {
        return isEvection;
    }

    public boolean isVacate() {
        return isVacate;
    }

    public void setEvection(boolean evection) {
        isEvection = evection;
    }

    public void setVacate(boolean vacate) {
        isVacate = vacate;
    }

    /**
     * Both flags start false and the constructor does not touch them.
     */
    private boolean isEvection;
    private boolean isVacate;

    public boolean isReissueCard() {
        return isReissueCard;
    }

    public void setReissueCard(boolean reissueCard) {
        isReissueCard = reissueCard;
    }

    /**
     * Set false both here and in the constructor.
     */
    private boolean isReissueCard = false;

    /**
     * Field initialisers run before this body, so each assignment here overrides them. Only
     * addressDetail, which becomes empty instead of null, and checkTime, which becomes "08:00",
     * actually change. checkImg, checkType, applyStatus, processOdd and the evection and vacate
     * flags keep their declared values.
     */
    public  AttendanceRecord(){
        checkStatus = -1;
        addressDetail = "";
        checkTime ="08:00";
        checkLat = -1;
        checkLng = -1;
        isFaceCheck = false;
        outsideRemark="";
        configId=0;
        poiId=0;
        scheduleId=0;
        ruleId=0;
        checkIn = true;
        isOutPlace = false;
        isNeedFaceCheck = false;
        isReissueCard = false;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getCheckImg() {
        return checkImg;
    }

    public void setCheckImg(String checkImg) {
        this.checkImg = checkImg;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getAddressDetail() {
        // Builds and stores a fallback when the address is null or empty: the unknown-location
        // label, then latitude and longitude each passed to NumberUtils.format with 6, in
        // parentheses. Because the result is written back to the field, later coordinate changes
        // do not update it. Setting an empty address makes the next call rebuild it.
        if (TextUtils.isEmpty(addressDetail)){
            addressDetail  = "未知位置" + "(" + NumberUtils.format(checkLat,6)+","+ NumberUtils.format(checkLng,6)+")";
        }
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }


    public double getCheckLng() {
        return checkLng;
    }

    public void setCheckLng(double checkLng) {
        this.checkLng = checkLng;
    }

    public boolean isFaceCheck() {
        return isFaceCheck;
    }

    public void setFaceCheck(boolean faceCheck) {
        isFaceCheck = faceCheck;
    }

    public double getCheckLat() {
        return checkLat;
    }

    public void setCheckLat(double checkLat) {
        this.checkLat = checkLat;
    }

    public String getOutsideRemark() {
        return outsideRemark;
    }

    public void setOutsideRemark(String outsideRemark) {
        this.outsideRemark = outsideRemark;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public boolean isCheckIn() {
        return checkIn;
    }

    public void setCheckIn(boolean checkIn) {
        this.checkIn = checkIn;
    }

    public boolean isOutPlace() {
        return isOutPlace;
    }

    public void setOutPlace(boolean outPlace) {
        isOutPlace = outPlace;
    }

    public boolean isNeedFaceCheck() {
        return isNeedFaceCheck;
    }

    public void setNeedFaceCheck(boolean needFaceCheck) {
        isNeedFaceCheck = needFaceCheck;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getApplyCheckTime() {
        return applyCheckTime;
    }

    public void setApplyCheckTime(String applyCheckTime) {
        this.applyCheckTime = applyCheckTime;
    }

    public String getApplyTime(){
        // A 19-character value ending in " 09:05:42" yields characters 11 to 15, "09:05". Null,
        // empty or any other length yields "--:--". The stored value is never altered.
        if (!TextUtils.isEmpty(applyCheckTime)){
            if (applyCheckTime.length()== 19){
                return applyCheckTime.substring(11,16);
            }else return  "--:--";
        }else {
            return  "--:--";
        }
    }
}
