/*
 * Read-only detail of a grade check: length and unit, engineering entries, a mix ratio id with
 * actual and theoretical volumes and a rate, a concrete mark and two lists of material entries. It
 * has no setters, so its fields can only be filled reflectively, for example by a JSON
 * deserializer.
 */
package com.selrelin.jiading.model.road;

import com.selrelin.jiading.model.materials.StpList;

import java.util.List;

public class RoadFrontCheckGradeDetailBean {
    private double lenth;
    private String unit;
    private List<RoadMarkMaterialListTwo> engineeringList;
    private int scpId;//混凝土配比id
    private double designNum;//实际方量
    private double rate;//消耗系数
    private double consumeNum;//理论方量
    private String concreteMark;
    private List<StpList> stpList;
    private List<StpList> scpList;

    public double getLenth() {
        return lenth;
    }

    public String getUnit() {
        return unit;
    }

    public List<RoadMarkMaterialListTwo> getEngineeringList() {
        return engineeringList;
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



    public List<StpList> getStpList() {
        return stpList;
    }

    public List<StpList> getScpList() {
        return scpList;
    }


    /**
     * Returns engineeringList, the same list that getEngineeringList gives, so both names expose
     * one shared list.
     */
    public List<RoadMarkMaterialListTwo> getConcreteMarkMaterialListTwo() {
        return engineeringList;
    }
}
