/*
 * Groups an engineering code, a start job point, an end job point and a list of integers named
 * mechanicalList, each with a getter and a setter.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

public class AddTunnelDevice {

    private String engineeringCode;
    private int startJobPoint;
    private int terminusJobPoint;
    private List<Integer> mechanicalList;

    /**
     * The getter and the setter pass the list reference itself, so later changes made by either
     * side show on both.
     */
    public List<Integer> getMechanicalList() {
        return mechanicalList;
    }

    public void setMechanicalList(List<Integer> mechanicalList) {
        this.mechanicalList = mechanicalList;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public int getStartJobPoint() {
        return startJobPoint;
    }

    public void setStartJobPoint(int startJobPoint) {
        this.startJobPoint = startJobPoint;
    }

    public int getTerminusJobPoint() {
        return terminusJobPoint;
    }

    public void setTerminusJobPoint(int terminusJobPoint) {
        this.terminusJobPoint = terminusJobPoint;
    }
}
