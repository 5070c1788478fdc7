/*
 * Holds one second-level entry of an engineering construction list. It has codes for the item, its
 * type, its parent and its level, plus names, a unit, a real and a completed output value, a
 * percentage string, an update time string, a department id and a virtual-unit flag. There is no
 * logic here: every getter returns the stored field as it is.
 */
package com.selrelin.jiading.model.manage;

/**
 * Description:工程建设 第二级列表对应的类型
 */
public class SecondSubYieldRspBean {

    private String engineeringCode;
    private String engineeringShortName;
    /**
     * realOutputValue and completeOutputValue are primitive doubles, so an absent value reads 0.0
     * rather than null.
     */
    private double realOutputValue;
    private String unit;
    private double completeOutputValue;
    private int engineeringItemId;
    private String engineeringTypeCode;
    private String parentEngineeringCode;
    private String engineeringTypeName;
    private String realOutputUpdateTime;
    private String levelCode;
    /**
     * percentage is a String, not a number. It must be parsed before any arithmetic, and parsing
     * throws on null or non-numeric text.
     */
    private String percentage;
    private String engineeringName;
    /**
     * The field is named isVirtualUnit and its getter is isVirtualUnit(). JavaBeans introspection
     * therefore reports the property as virtualUnit, not isVirtualUnit.
     */
    private boolean isVirtualUnit;
    /**
     * deptId is a primitive int that defaults to 0 when absent.
     */
    private int deptId;

    public String getUnit() {
        return unit;
    }

    public String getPercentage() {
        return percentage;
    }

    public double getCompleteOutputValue() {
        return completeOutputValue;
    }

    public String getParentEngineeringCode() {
        return parentEngineeringCode;
    }

    public boolean isVirtualUnit() {
        return isVirtualUnit;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getRealOutputUpdateTime() {
        return realOutputUpdateTime;
    }

    public void setRealOutputUpdateTime(String realOutputUpdateTime) {
        this.realOutputUpdateTime = realOutputUpdateTime;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public double getRealOutputValue() {
        return realOutputValue;
    }

    public void setRealOutputValue(double realOutputValue) {
        this.realOutputValue = realOutputValue;
    }

    public int getEngineeringItemId() {
        return engineeringItemId;
    }

    public void setEngineeringItemId(int engineeringItemId) {
        this.engineeringItemId = engineeringItemId;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public void setEngineeringTypeCode(String engineeringTypeCode) {
        this.engineeringTypeCode = engineeringTypeCode;
    }

    public String getEngineeringTypeName() {
        return engineeringTypeName;
    }

    public void setEngineeringTypeName(String engineeringTypeName) {
        this.engineeringTypeName = engineeringTypeName;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }
}
