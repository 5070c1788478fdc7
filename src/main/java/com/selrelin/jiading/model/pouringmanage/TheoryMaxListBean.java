/*
 * Holds one row of mix proportion data as plain strings. Every value, including addTime and
 * concreteDesginSlump, is kept as text with no parsing or checks, and each field has a getter and
 * setter that only read or write it. The class extends BaseObject, so whatever that base supplies
 * is shared with it.
 */
package com.selrelin.jiading.model.pouringmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class TheoryMaxListBean  extends BaseObject {

    /**
     * These six fields are public, so callers can read or change them directly as well as through
     * the accessors; unit and proportionName are private and can be reached only through their
     * accessors.
     */
    public String proportionCode;
    public String concreteTypeName;
    public String concreteProportionName;
    private  String unit;
    private String proportionName;
    public String addTime;
    public String concreteAbbreviationName;
    public String concreteDesginSlump;

    public String getProportionName() {
        return proportionName;
    }

    public void setProportionName(String proportionName) {
        this.proportionName = proportionName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProportionCode() {
        return proportionCode;
    }

    public void setProportionCode(String proportionCode) {
        this.proportionCode = proportionCode;
    }

    public String getConcreteTypeName() {
        return concreteTypeName;
    }

    public void setConcreteTypeName(String concreteTypeName) {
        this.concreteTypeName = concreteTypeName;
    }

    public String getConcreteProportionName() {
        return concreteProportionName;
    }

    public void setConcreteProportionName(String concreteProportionName) {
        this.concreteProportionName = concreteProportionName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getConcreteAbbreviationName() {
        return concreteAbbreviationName;
    }

    public void setConcreteAbbreviationName(String concreteAbbreviationName) {
        this.concreteAbbreviationName = concreteAbbreviationName;
    }

    public String getConcreteDesginSlump() {
        return concreteDesginSlump;
    }

    public void setConcreteDesginSlump(String concreteDesginSlump) {
        this.concreteDesginSlump = concreteDesginSlump;
    }
}
