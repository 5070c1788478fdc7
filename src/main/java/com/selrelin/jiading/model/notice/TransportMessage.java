/*
 * Category-4 notices parse into this, carrying a load and its unit, a concrete design mark, a car
 * code, a project short name, oddNum, a production volume and a production line name, each read
 * and written directly by its accessors.
 */
package com.selrelin.jiading.model.notice;

public class TransportMessage extends BaseMessage {
    /**
     * The load is text with its unit in a separate field, so no arithmetic is done on it here.
     */
    private String carLoad;
    private String carLoadUnit;
    private String concreteDesignMark;
    private String carCode;
    private String engineeringShortName;
    private String oddNum;
    /**
     * The only numeric field; a body without it leaves 0.0.
     */
    private float prodVolume;
    private String prodLineName;

    public String getProdLineName() {
        return prodLineName;
    }

    public void setProdLineName(String prodLineName) {
        this.prodLineName = prodLineName;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public String getCarLoadUnit() {
        return carLoadUnit;
    }

    public void setCarLoadUnit(String carLoadUnit) {
        this.carLoadUnit = carLoadUnit;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public float getProdVolume() {
        return prodVolume;
    }

    public void setProdVolume(float prodVolume) {
        this.prodVolume = prodVolume;
    }
}
