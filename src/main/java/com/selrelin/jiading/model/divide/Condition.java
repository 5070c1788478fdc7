/*
 * Plain mutable bean for one structure parameter, kept as name, code, value and unit strings; Data
 * keeps a list of these. All four fields start as null and change only through their setters.
 */
package com.selrelin.jiading.model.divide;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class Condition {
    //标段设计结构参数名称
    @FieldLabel
    private String structureParameterName;
    //标段设计结构参数编码
    private String structureParameterCode;
    //标段设计结构参数值
    private String structureParameterValue;
    /**
     * The unit is stored apart from the value, and the value is text rather than a number, so
     * callers that compute with it must parse the value themselves.
     */
    private String structureParameterUnit;

    public String getStructureParameterName() {
        return structureParameterName;
    }

    public void setStructureParameterName(String structureParameterName) {
        this.structureParameterName = structureParameterName;
    }

    public String getStructureParameterCode() {
        return structureParameterCode;
    }

    public void setStructureParameterCode(String structureParameterCode) {
        this.structureParameterCode = structureParameterCode;
    }

    public String getStructureParameterValue() {
        return structureParameterValue;
    }

    public void setStructureParameterValue(String structureParameterValue) {
        this.structureParameterValue = structureParameterValue;
    }

    public String getStructureParameterUnit() {
        return structureParameterUnit;
    }

    public void setStructureParameterUnit(String structureParameterUnit) {
        this.structureParameterUnit = structureParameterUnit;
    }
}
