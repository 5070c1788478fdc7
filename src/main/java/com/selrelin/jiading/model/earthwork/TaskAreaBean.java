/*
 * Describes one selectable area: its id, source-area name, and begin, end and centre stake numbers
 * kept as strings, plus a selection flag. Only sourceAreaName carries the FieldLabel annotation.
 * The flag defaults to false, and no other field affects it.
 */
package com.selrelin.jiading.model.earthwork;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class TaskAreaBean {

    private boolean ischoosed;
    private int areaId;
    @FieldLabel
    private String sourceAreaName;
    private String beginStump;
    private String endStump;
    private String centerStump;



    /**
     * The getter name follows the field name ischoosed as written, so the boolean property is
     * named "ischoosed".
     */
    public boolean isIschoosed() {
        return ischoosed;
    }

    public void setIschoosed(boolean ischoosed) {
        this.ischoosed = ischoosed;
    }



    /**
     * Centre stake is stored independently. It is never computed from beginStump and endStump, so
     * it may not lie between them.
     */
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
