/*
 * Carries one engineering item's output figures, split into mixture, other, rebar and concrete
 * parts beside an overall outputValue, plus its name, code, price, update time and material list.
 * The class neither computes outputValue nor checks it against the sum of the parts. Every field
 * is read-only and defaults to 0 or null.
 */
package com.selrelin.jiading.model.statistic;

import java.util.List;

public class ProjectSeperateBean
{

    /**
     * Kept as text, unlike the double output values, so nothing here does arithmetic on it.
     */
    private String price;
    private double outputValue;
    private String engineeringName;
    private String engineeringCode;
    private double mixtureOutputValue;
    private double otherOutputValue;
    private double rebarOutputValue;
    private double concreteOutputValue;
    private String updateTime;

    private List<BangMaterialBean> materialList;


    public String getPrice()
    {
        return price;
    }

    public double getMixtureOutputValue()
    {
        return mixtureOutputValue;
    }

    public double getOtherOutputValue()
    {
        return otherOutputValue;
    }

    public double getRebarOutputValue()
    {
        return rebarOutputValue;
    }

    public double getConcreteOutputValue()
    {
        return concreteOutputValue;
    }

    public String getEngineeringName()
    {
        return engineeringName;
    }

    public String getEngineeringCode()
    {
        return engineeringCode;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public double getOutputValue()
    {
        return outputValue;
    }

    public List<BangMaterialBean> getMaterialList()
    {
        return materialList;
    }
}
