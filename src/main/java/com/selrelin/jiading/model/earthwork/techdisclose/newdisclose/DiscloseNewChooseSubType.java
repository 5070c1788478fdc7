/*
 * A serializable holder for one selectable sub-type entry. It keeps a code, a display name and a
 * checked flag.
 */
package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;

public class DiscloseNewChooseSubType implements Serializable {
    /**
     * This field is public and is also reached through isChecked and setChecked. Setting it
     * changes nothing else, unlike DiscloseNewChooseTwoObject.setChecked, which cascades.
     */
    public boolean isChecked;
    public String engineeringTypeCode;
    public String engineeringTypeName;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public void setEngineeringTypeCode(String engineeringTypeCode) {
        this.engineeringTypeCode = engineeringTypeCode;
    }

    public String getEngineeringTypeName() {
        return engineeringTypeName;
    }

    public void setEngineeringTypeName(String engineeringTypeName) {
        this.engineeringTypeName = engineeringTypeName;
    }
}
