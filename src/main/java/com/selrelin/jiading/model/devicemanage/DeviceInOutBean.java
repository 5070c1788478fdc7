/*
 * Holds one machine record with category, department, name, code, processOdd, class, images and an
 * image list. It implements Serializable so instances can be written with Java object
 * serialization; all members are plain accessors.
 */
package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field makes earlier serialized forms unreadable.
 */
public class DeviceInOutBean implements Serializable {

    /**
     * Defaults to 0 when never set; every other field defaults to null.
     */
    private int categories;
    private String deptName;
    private String mechanicalName;
    private String mechanicalCode;
    private String processOdd;
    private String mechanicalClassCn;
    private String mechanicalImages;
    /**
     * Serializing this bean succeeds only if the list object stored here is itself serializable,
     * such as an ArrayList; a null list serializes without trouble.
     */
    private List<String> mechanicalImageList;

    public int getCategories() {
        return categories;
    }

    public void setCategories(int categories) {
        this.categories = categories;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getMechanicalClassCn() {
        return mechanicalClassCn;
    }

    public void setMechanicalClassCn(String mechanicalClassCn) {
        this.mechanicalClassCn = mechanicalClassCn;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public void setMechanicalImages(String mechanicalImages) {
        this.mechanicalImages = mechanicalImages;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public List<String> getMechanicalImageList() {
        return mechanicalImageList;
    }

    public void setMechanicalImageList(List<String> mechanicalImageList) {
        this.mechanicalImageList = mechanicalImageList;
    }
}
