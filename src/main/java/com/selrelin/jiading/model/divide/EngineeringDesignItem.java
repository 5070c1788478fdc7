/*
 * Holds one structure parameter as name, value and unit strings; it is the type DivideInfo lists
 * as its structure. Unlike Condition, it has no code field and no @FieldLabel annotation, and
 * every field is null until set.
 */
package com.selrelin.jiading.model.divide;

public class EngineeringDesignItem {
    //参数名称
    private String structureParameterName;
    //参数值
    private String structureParameterValue;
    //参数单位
    private String structureParameterUnit;

    public String getStructureParameterName() {
        return structureParameterName;
    }

    public void setStructureParameterName(String structureParameterName) {
        this.structureParameterName = structureParameterName;
    }

    /**
     * The value is text, not a number.
     */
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
