/*
 * Holds base data for one engineering item: short name, code, start and end stakes, standard haul,
 * average distance and the application form id. It is a plain getter and setter holder with no
 * logic.
 */
package com.selrelin.jiading.model.road;

public class EngineeringBaseInfo {

    /**
     * engineeringCode : B005
     * endStump : H1+500
     * beginStump : H0+000
     * standardHaul : 60.3
     * avgDistance : 0
     * applyFormId : 1631
     */

    private String engineeringShortName;
    private String engineeringCode;
    private String endStump;
    private String beginStump;
    /**
     * Both distances are doubles defaulting to 0.0. The sample in the comment above shows
     * avgDistance as 0, so zero can come from the data as well as from a missing key.
     */
    private double standardHaul;
    private double avgDistance;
    /**
     * An int, so an absent form id reads as 0.
     */
    private int applyFormId;

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public double getStandardHaul() {
        return standardHaul;
    }

    public void setStandardHaul(double standardHaul) {
        this.standardHaul = standardHaul;
    }

    public double getAvgDistance() {
        return avgDistance;
    }

    public void setAvgDistance(double avgDistance) {
        this.avgDistance = avgDistance;
    }

    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }
}
