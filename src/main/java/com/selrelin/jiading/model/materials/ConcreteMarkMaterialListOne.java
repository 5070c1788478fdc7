/*
 * Read-only row for one material under a concrete mark: code, unit, sand ratio, length, rate,
 * design and consumed amounts, and scpId.
 */
package com.selrelin.jiading.model.materials;

public class ConcreteMarkMaterialListOne {
    private String materialCode;
    private String unit;
    private double ckRatio;//砂率
    private double length;
    private String concreteMark;
    /**
     * Held as a double, while the weight rows use float. This class never computes rate from
     * designNum and consumeNum.
     */
    private double rate;
    private double designNum;
    private double consumeNum;
    private int scpId;

    public String getMaterialCode() {
        return materialCode;
    }

    public String getUnit() {
        return unit;
    }
    public double getCkRatio() {
        return ckRatio;
    }

    public double getLength() {
        return length;
    }

    public String getConcreteMark() {
        return concreteMark;
    }

    public double getDesignNum() {
        return designNum;
    }

    public double getRate() {
        return rate;
    }

    public double getConsumeNum() {
        return consumeNum;
    }

    public int getScpId() {
        return scpId;
    }
}
