/*
 * Holds allocation counts for one named work area: allTotal, allot and overAllot. They are plain
 * ints with unchecked setters, so the class does not require allot and overAllot to add up to
 * allTotal, nor any count to be non-negative.
 */
package com.selrelin.jiading.model.subcontract;

public class EngineeringZoneTotalInfo {
    private int allTotal;
    private int overAllot;
    private int allot;
    private String workAreaName;

    public int getAllTotal() {
        return allTotal;
    }

    public void setAllTotal(int allTotal) {
        this.allTotal = allTotal;
    }

    public int getOverAllot() {
        return overAllot;
    }

    public void setOverAllot(int overAllot) {
        this.overAllot = overAllot;
    }

    public String getWorkAreaName() {
        return workAreaName;
    }

    public void setWorkAreaName(String workAreaName) {
        this.workAreaName = workAreaName;
    }

    public int getAllot() {
        return allot;
    }

    public void setAllot(int allot) {
        this.allot = allot;
    }
}
