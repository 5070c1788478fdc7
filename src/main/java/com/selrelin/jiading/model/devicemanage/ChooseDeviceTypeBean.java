/*
 * Holds one selectable type entry as four Strings and a checked flag, each with a getter and a
 * setter. The fields are public, so code can write them directly without going through the
 * setters. Every field is a String or a boolean, so instances can pass through Java serialization.
 */
package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;

public class ChooseDeviceTypeBean implements Serializable {

    public String categoriesName;
    public String typeName;
    public String mechanicalClassName;
    public String typeCode;
    public boolean isChecked;

    public String getCategoriesName() {
        return categoriesName;
    }

    public void setCategoriesName(String categoriesName) {
        this.categoriesName = categoriesName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getMechanicalClassName() {
        return mechanicalClassName;
    }

    public void setMechanicalClassName(String mechanicalClassName) {
        this.mechanicalClassName = mechanicalClassName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Under JavaBeans naming, the isChecked and setChecked pair forms a property named checked,
     * not isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
