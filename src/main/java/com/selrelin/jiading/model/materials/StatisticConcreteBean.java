/*
 * Read-only record of a material's weight for concrete statistics. It has no setters or
 * constructor, so values can only arrive by direct field assignment; otherwise every getter
 * returns null or 0.0.
 */
package com.selrelin.jiading.model.materials;

public class StatisticConcreteBean {


    //物资名称
    private String materialName;
    private String materialCode;
    private String unit;
    /**
     * Defaults to 0.0 when never filled, which is indistinguishable from a real zero weight.
     */
    private double materialWeight;
    //进场时间
    private String applyTime;


    public String getMaterialName() {
        return materialName;
    }


    public String getApplyTime() {
        return applyTime;
    }


    public String getMaterialCode() {
        return materialCode;
    }


    public String getUnit() {
        return unit;
    }

    public double getMaterialWeight() {
        return materialWeight;
    }


}
