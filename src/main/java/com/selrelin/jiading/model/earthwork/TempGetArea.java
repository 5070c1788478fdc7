/*
 * Describes an area of one kind: its id, its source-area name marked with the FieldLabel
 * annotation, and its begin, end and centre stake strings. The fields and annotation are the same
 * as in TempPushArea and in TaskAreaBean without its flag, yet the classes are distinct types and
 * cannot be assigned to one another.
 */
package com.selrelin.jiading.model.earthwork;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class TempGetArea {

    /**
     * The only annotated field in this class.
     */
    @FieldLabel
    private String sourceAreaName;

    private String endStump;

    private int areaId;

    private String beginStump;

    /**
     * Centre stake is stored as given. It is never derived from the begin and end stakes.
     */
    private String centerStump;




    public String getCenterStump() {
        return centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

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
}
