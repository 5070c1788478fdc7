/*
 * Holds one work site: its code, an integer id, and the display name. The name field carries the
 * FieldLabel annotation from the picker-dialog package.
 */
package com.selrelin.jiading.model.planmanage;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

/**
 * 工点
 */
public class WorkAreaBean {

    private String workAreaCode;
    private int id;
    /**
     * The only annotated field in this class, marking workAreaName among the three fields.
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
