/*
 * Holds the basic fields of a proportion record: its code, name, add time and a defaultState
 * number, each read and written as stored.
 */
package com.selrelin.jiading.model.road;

public class RoadProjectBaseInfo {

    private String proportionCode;
    /**
     * defaultState defaults to 0. addTime is kept as the string received, with no date parsing.
     */
    private int defaultState;
    private String addTime;
    private String proportionName;

    public String getProportionCode() {
        return proportionCode;
    }

    public void setProportionCode(String proportionCode) {
        this.proportionCode = proportionCode;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getProportionName() {
        return proportionName;
    }

    public void setProportionName(String proportionName) {
        this.proportionName = proportionName;
    }
}
