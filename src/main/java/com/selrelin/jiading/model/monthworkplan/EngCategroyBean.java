/*
 * Describes one engineering category by code, name and description, plus a selection flag that
 * lives only on the client object and is not among the sample's keys.
 */
package com.selrelin.jiading.model.monthworkplan;

public class EngCategroyBean {


    /**
     * engineeringTypeCode : 01
     * engineeringTypeDesc : 区间
     * engineeringTypeName : 区间
     * id : null
     */

    private String engineeringTypeCode;
    private String engineeringTypeDesc;
    private String engineeringTypeName;
    /**
     * Typed as Object, so it takes any value, including the null shown in the sample.
     */
    private Object id;
    /**
     * Public, so callers may read or set it directly as well as through isChecked and setChecked;
     * both routes touch the same field.
     */
    public boolean isChecked;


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

    public String getEngineeringTypeDesc() {
        return engineeringTypeDesc;
    }

    public void setEngineeringTypeDesc(String engineeringTypeDesc) {
        this.engineeringTypeDesc = engineeringTypeDesc;
    }

    public String getEngineeringTypeName() {
        return engineeringTypeName;
    }

    public void setEngineeringTypeName(String engineeringTypeName) {
        this.engineeringTypeName = engineeringTypeName;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }
}
