/*
 * Holds figures for one machine model: bucket stroke count, fuel use, model name, machine count
 * and working hours. Only the machine count is numeric and the other figures are strings, so
 * totals or averages across beans need parsing first.
 */
package com.selrelin.jiading.model.road;

public class RoadDzStatisticBean {
    private String strokeNum;//铲斗次数
    private String oil;//油耗
    private String typeName;//型号
    /**
     * Defaults to 0 when nothing sets it, while the string figures default to null.
     */
    private int mechanicalNum ;//机械设备数量
    private String timeLength ;//时长 小时

    public int getMechanicalNum() {
        return mechanicalNum;
    }

    public void setMechanicalNum(int mechanicalNum) {
        this.mechanicalNum = mechanicalNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getStrokeNum() {
        return strokeNum;
    }

    public void setStrokeNum(String strokeNum) {
        this.strokeNum = strokeNum;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }
}
