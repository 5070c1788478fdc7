/*
 * Holds one selectable mixing-plant row: a checked flag that starts false, a department name, and
 * a teamId that defaults to 0; the accessors only read and write them.
 */
package com.selrelin.jiading.model.road;

public class RoadProjectCheckMixingPlant {

    private boolean isChecked;
    private String deptName;
    private int teamId;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
