/*
 * Pairs an area id with its name. The name carries the FieldLabel annotation from the picker
 * dialog package.
 */
package com.selrelin.jiading.model.earthwork;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

/**
 * 取土区
 */
public class GetArea {

    private int areaId;
    @FieldLabel
    private String sourceAreaName;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getSourceAreaName() {
        return sourceAreaName;
    }

    public void setSourceAreaName(String sourceAreaName) {
        this.sourceAreaName = sourceAreaName;
    }
}
