/*
 * Holds one rebar material consumption row: name, amounts, design and checked quantities, unit,
 * price and output value, read through getters only. It is Serializable with no declared
 * serialVersionUID, so the runtime derives one from the class shape. Adding or removing fields
 * therefore breaks reading data serialized before the change.
 */
package com.selrelin.jiading.model.statistic;

import java.io.Serializable;

/**
 * 钢筋材料消耗
 */
public class BangMaterialBean implements Serializable {

    private String materialName;//名称

    private String updateTime;//更新时间

    private double materialNum;//材料消耗

    private String ledgerName;

    private String ledgerCode;

    private String unit;//单位

    private double designAmount;//设计用量

    /**
     * Kept as a string, unlike the numeric amounts around it, and it is not parsed into a number
     * here.
     */
    private String quantityByDistance;

    private double checkQuantity;//核定工程量

    private double outputValue;

    private int type;

    private double price;


    public String getQuantityByDistance() {
        return quantityByDistance;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public double getOutputValue() {
        return outputValue;
    }

    public double getMaterialNum() {
        return materialNum;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public String getLedgerCode() {
        return ledgerCode;
    }

    public String getUnit() {
        return unit;
    }

    public double getDesignAmount() {
        return designAmount;
    }

    public double getCheckQuantity() {
        return checkQuantity;
    }

    public double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

}
