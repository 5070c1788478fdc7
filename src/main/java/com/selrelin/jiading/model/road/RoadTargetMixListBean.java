/*
 * Holds one row of a target mix list with five fields, each also present in
 * RoadTargetMixDetailBean under the same name and type, but here with setters as well as getters.
 * The class is not Serializable, and state is an int code whose values are not checked.
 */
package com.selrelin.jiading.model.road;

public class RoadTargetMixListBean {

    /**
     * addTime is kept as text, with no date parsing or format check here.
     */
    private String addTime;
    private String mixRatioMaterialAbbreviation;
    private String mixRatioMaterialName;
    private String mixRatioNo;
    private int state;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getMixRatioMaterialAbbreviation() {
        return mixRatioMaterialAbbreviation;
    }

    public void setMixRatioMaterialAbbreviation(String mixRatioMaterialAbbreviation) {
        this.mixRatioMaterialAbbreviation = mixRatioMaterialAbbreviation;
    }

    public String getMixRatioNo() {
        return mixRatioNo;
    }

    public void setMixRatioNo(String mixRatioNo) {
        this.mixRatioNo = mixRatioNo;
    }

    public String getMixRatioMaterialName() {
        return mixRatioMaterialName;
    }

    public void setMixRatioMaterialName(String mixRatioMaterialName) {
        this.mixRatioMaterialName = mixRatioMaterialName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
