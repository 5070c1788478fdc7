package com.selrelin.jiading.model.search;

import java.io.Serializable;

/**
 * A machine found by the home search.
 */
public class DeviceItem implements Serializable {
    private int id;
    private String mechanicalCode;
    private String typeName;
    private String deptName;
    private String mechanicalIcon;
    private String mechanicalImages;
    private int mechanicalClass;
    private boolean last;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMechanicalIcon() {
        return mechanicalIcon;
    }

    public void setMechanicalIcon(String mechanicalIcon) {
        this.mechanicalIcon = mechanicalIcon;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public void setMechanicalImages(String mechanicalImages) {
        this.mechanicalImages = mechanicalImages;
    }

    public int getMechanicalClass() {
        return mechanicalClass;
    }

    public void setMechanicalClass(int mechanicalClass) {
        this.mechanicalClass = mechanicalClass;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
