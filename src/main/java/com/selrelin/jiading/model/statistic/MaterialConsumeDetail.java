/*
 * Holds one material consumption record for a work site: update date, site name, unit, amount,
 * price and output value. outputValue is stored as given and is not computed here from materialNum
 * and price.
 */
package com.selrelin.jiading.model.statistic;

public class MaterialConsumeDetail {

    private String updateTime;///更新日期
    private String engineeringName;//工点名称
    private String unit;//单位
    private double materialNum;//材料数量
    private double price;//价格
    private double outputValue;//产值

    public String getEngineeringName() {
        return engineeringName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUnit() {
        return unit;
    }

    public double getMaterialNum() {
        return materialNum;
    }

    public double getPrice() {
        return price;
    }

    public double getOutputValue() {
        return outputValue;
    }
}
