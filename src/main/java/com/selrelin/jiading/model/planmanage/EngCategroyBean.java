/*
 * Holds one engineering-archive category: a type name, a code, a description, an untyped id, and a
 * checked flag for selection state. Fields are reached through plain getters and setters.
 */
package com.selrelin.jiading.model.planmanage;

/**
 * 工程档案类别
 */
public class EngCategroyBean {

    private String engineeringTypeName;
    private String engineeringTypeCode;
    private String engineeringTypeDesc;
    /**
     * Declared as Object, so callers must check or cast its real type themselves.
     */
    private Object id;
    /**
     * Public as well as wrapped by isChecked/setChecked, so code can change it either directly or
     * through the setter.
     */
    public  boolean isChecked;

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
