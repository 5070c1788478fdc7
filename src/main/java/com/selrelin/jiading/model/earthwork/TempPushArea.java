/*
 * Holds an area's id, source-area name marked with the FieldLabel annotation, and begin, end and
 * centre stake strings. Its shape matches TempGetArea field for field, but the two are separate
 * types. A value moves from one to the other only by copying each field.
 */
package com.selrelin.jiading.model.earthwork;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class TempPushArea {

    /**
     * Sole annotated field here, matching the single annotated field in TempGetArea and
     * TaskAreaBean.
     */
    @FieldLabel
    private String sourceAreaName;

    private String endStump;

    private int areaId;

    private String beginStump;

    /**
     * Independent string. No check keeps it between beginStump and endStump.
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
