/*
 * Holds the detail of a target mix: a mix ratio number, material names and codes, density,
 * moisture and pitch figures, a state code and a list of ProjectMaterial entries. It has only
 * getters, so the shown code gives no way to set a field. Values come from reflection-based
 * filling such as Gson; otherwise they stay at 0 or null.
 */
package com.selrelin.jiading.model.road;

import java.util.List;

public class RoadTargetMixDetailBean {

    private double actualMaxDensity;
    private String addTime;
    private double bestMoistureContent;
    private double bestPitchContent;
    private double bulkDensity;
    private List<ProjectMaterial> materialList;
    private double maxDoDensity;
    private String mixRatioMaterialAbbreviation;
    private String mixRatioMaterialCode;
    private String mixRatioMaterialModel;
    private String mixRatioMaterialName;
    private String mixRatioNo;
    private int state;
    private String targetMixName;

    public double getBestMoistureContent() {
        return bestMoistureContent;
    }

    public double getBulkDensity() {
        return bulkDensity;
    }

    public double getActualMaxDensity() {
        return actualMaxDensity;
    }

    public double getMaxDoDensity() {
        return maxDoDensity;
    }

    public double getBestPitchContent() {
        return bestPitchContent;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getMixRatioMaterialAbbreviation() {
        return mixRatioMaterialAbbreviation;
    }

    public String getMixRatioMaterialModel() {
        return mixRatioMaterialModel;
    }

    public String getMixRatioNo() {
        return mixRatioNo;
    }

    public String getTargetMixName() {
        return targetMixName;
    }

    public String getMixRatioMaterialCode() {
        return mixRatioMaterialCode;
    }

    public String getMixRatioMaterialName() {
        return mixRatioMaterialName;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null when no list was filled in.
     */
    public List<ProjectMaterial> getMaterialList() {
        return materialList;
    }
}
