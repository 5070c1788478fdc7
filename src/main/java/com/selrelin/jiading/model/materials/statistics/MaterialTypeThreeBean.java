/*
 * Describes one project under a work area, carrying its code, parent code, name, unit, output time
 * and value, and material quantity and price. Most fields are public and also have accessors, so a
 * value can be changed either way with the same effect. Nothing is computed here: changing
 * materialNum or price does not update outputValue, percentage or totalMaterialNum. The class can
 * be serialized through Serializable, and it also inherits whatever BaseObject provides.
 */
package com.selrelin.jiading.model.materials.statistics;

import com.selrelin.jiading.model.cls.BaseObject;

import java.io.Serializable;

/*
工区下工程
 */
public class MaterialTypeThreeBean extends BaseObject implements Serializable {
    /**
     * A string, not a number, so any arithmetic needs parsing first.
     */
    public String percentage;
    public String updateTime;
    //工程code
    public String engineeringCode;
    //父工程编码
    public String parentEngineeringCode;
    //工程名称
    public String engineeringName;
    //是否虚拟单位
    private boolean isVirtualUnit;
    //计量单位
    public String unit;

    //交验时间
    public String outputTime;
    //产值
    public double outputValue;
    //物资数量
    public double materialNum;
    //物资单价
    public double price;

    /**
     * The getter comes before the field it reads. There is no matching setter, so the value is set
     * by assigning the public field.
     */
    public String getTotalMaterialNum() {
        return totalMaterialNum;
    }

    /**
     * A string total held apart from the double materialNum, so the two are not kept in step.
     */
    public String totalMaterialNum;

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getParentEngineeringCode() {
        return parentEngineeringCode;
    }

    public void setParentEngineeringCode(String parentEngineeringCode) {
        this.parentEngineeringCode = parentEngineeringCode;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public boolean isVirtualUnit() {
        return isVirtualUnit;
    }

    public void setVirtualUnit(boolean virtualUnit) {
        isVirtualUnit = virtualUnit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getOutputValue() {
        return outputValue;
    }

    public void setOutputValue(double outputValue) {
        this.outputValue = outputValue;
    }

    public double getMaterialNum() {
        return materialNum;
    }

    public void setMaterialNum(double materialNum) {
        this.materialNum = materialNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public String getOutputTime() {
        return outputTime;
    }

    public void setOutputTime(String outputTime) {
        this.outputTime = outputTime;
    }
}
