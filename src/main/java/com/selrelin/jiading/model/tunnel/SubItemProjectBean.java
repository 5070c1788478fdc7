/*
 * Serializable sub-item project data, embedded in MaterialInfoDetail: engineering code and short
 * name, stake text, design length, level, design lining type, and numeric start and end stakes.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class SubItemProjectBean implements Serializable {

    private String engineeringShortName;
    private String engineeringCode;
    private String stake;

    private String designLength;
    private String level;
    /**
     * Start and end stakes are doubles here while stake and designLength stay text; an unset stake
     * reads as 0.0.
     */
    private double startStake;
    private double endStake;
    private String designLiningType;

    public String getDesignLiningType() {
        return designLiningType;
    }

    public double getStartStake() {
        return startStake;
    }

    public double getEndStake() {
        return endStake;
    }

    public String getStake() {
        return stake;
    }

    public String getLevel() {
        return level;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getDesignLength() {
        return designLength;
    }

}
