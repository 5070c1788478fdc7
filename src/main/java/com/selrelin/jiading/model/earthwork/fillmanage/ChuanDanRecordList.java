/*
 * Carries one record of eleven values, each exposed by a getter and setter that store and return
 * the String as given. Every field is a String, including carLoad, lastVolume, remainingConcrete,
 * cdVolume and addTime, so any arithmetic, comparison or sorting needs parsing by the caller, and
 * unset fields read as null.
 */
package com.selrelin.jiading.model.earthwork.fillmanage;

public class ChuanDanRecordList {

    private String deptName;
    private String carLoad;
    private String lastVolume;
    private String carCode;
    private String concreteDesignMark;
    private String addTime;
    private String engineeringShortName;
    /**
     * remainingConcrete is a String here, while ApplyFormListBean.ApplyFormList keeps a field of
     * the same name as float. Moving a value between them needs Float.parseFloat, which throws
     * NumberFormatException on empty or non-numeric text and NullPointerException on null.
     */
    private String remainingConcrete;
    /**
     * cdEngineeringShortName and cdVolume sit beside engineeringShortName and remainingConcrete
     * with a cd prefix. Nothing in the class relates the two groups, so keep each field distinct
     * when mapping values in or out.
     */
    private String cdEngineeringShortName;
    private String cdVolume;
    /**
     * desginSlump keeps that spelling in its getter and setter as well, so any mapping keyed on
     * accessor names must use it unchanged.
     */
    private String desginSlump;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getLastVolume() {
        return lastVolume;
    }

    public void setLastVolume(String lastVolume) {
        this.lastVolume = lastVolume;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getRemainingConcrete() {
        return remainingConcrete;
    }

    public void setRemainingConcrete(String remainingConcrete) {
        this.remainingConcrete = remainingConcrete;
    }

    public String getCdEngineeringShortName() {
        return cdEngineeringShortName;
    }

    public void setCdEngineeringShortName(String cdEngineeringShortName) {
        this.cdEngineeringShortName = cdEngineeringShortName;
    }

    public String getCdVolume() {
        return cdVolume;
    }

    public void setCdVolume(String cdVolume) {
        this.cdVolume = cdVolume;
    }

    public String getDesginSlump() {
        return desginSlump;
    }

    public void setDesginSlump(String desginSlump) {
        this.desginSlump = desginSlump;
    }
}
