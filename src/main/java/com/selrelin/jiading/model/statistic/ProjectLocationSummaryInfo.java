/*
 * Holds one summary row of contractor, material quantity, percentage, output value, update time,
 * two flags and a material list. Only getters exist, so every field keeps its Java default (0,
 * false or null) unless it is filled without these methods.
 */
package com.selrelin.jiading.model.statistic;

import java.util.List;

public class ProjectLocationSummaryInfo
{
    private String contractor;
    private double materialNum;
    private String percentage;
    private double outputValue;
    private String realName;
    private String updateTime;
    private boolean isVirtualUnit;
    private boolean isCompleted;
    private List<BangMaterialBean> materialList;

    public double getMaterialNum()
    {
        return materialNum;
    }

    public String getContractor()
    {
        return contractor;
    }

    public double getOutputValue()
    {
        return outputValue;
    }

    public String getPercentage()
    {
        return percentage;
    }

    public String getRealName()
    {
        return realName;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public boolean isVirtualUnit()
    {
        return isVirtualUnit;
    }

    public boolean isCompleted()
    {
        return isCompleted;
    }

    /**
     * Returns the stored reference itself, which may be null, so changes made through it alter
     * this object.
     */
    public List<BangMaterialBean> getMaterialList()
    {
        return materialList;
    }
}
