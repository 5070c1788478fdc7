/*
 * Holds one work area's code, numeric id and name, with plain accessors and no logic.
 */
package com.selrelin.jiading.model.monthworkplan;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class WorkAreaBean {


    /**
     * workAreaCode : t02w0201
     * id : 615156
     * workAreaName : 嘉定站旅行基地维修中心
     */

    private String workAreaCode;
    /**
     * An int here, unlike the long ids in TaskBean and MonthPlanItem.
     */
    private int id;
    /**
     * The only field annotated with FieldLabel, from the picker dialog package.
     */
    @FieldLabel
    private String workAreaName;


    public String getWorkAreaCode() {
        return workAreaCode;
    }

    public void setWorkAreaCode(String workAreaCode) {
        this.workAreaCode = workAreaCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWorkAreaName() {
        return workAreaName;
    }

    public void setWorkAreaName(String workAreaName) {
        this.workAreaName = workAreaName;
    }
}
