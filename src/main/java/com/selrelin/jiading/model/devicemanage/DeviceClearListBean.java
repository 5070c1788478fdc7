/*
 * Carries one device record: category, machine code and name, department, addTime, class, images,
 * processOdd and a pass flag. Each is exposed through plain getters and setters that perform no
 * checks or conversions.
 */
package com.selrelin.jiading.model.devicemanage;

import java.util.List;

public class DeviceClearListBean {

    /**
     * Primitive int fields such as categories and isPass read as 0 when never set, so 0 is both
     * the default and a possible real value.
     */
    private int categories;
    /**
     * Unlike the camelCase fields, mechanical_code and mechanical_name keep an underscore, and so
     * do their accessors, getMechanical_code and getMechanical_name.
     */
    private String mechanical_code;
    private String mechanical_name;
    private String deptName;
    private String addTime;
    private String mechanicalImages;
    private String mechanicalClassCn;
    private String processOdd;
    private int isPass;
    /**
     * Independent of the mechanicalImages string, and null until setMechanicalImageList runs.
     */
    private List<String> mechanicalImageList;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public int getCategories() {
        return categories;
    }

    public void setCategories(int categories) {
        this.categories = categories;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public String getMechanicalClassCn() {
        return mechanicalClassCn;
    }

    public void setMechanicalClassCn(String mechanicalClassCn) {
        this.mechanicalClassCn = mechanicalClassCn;
    }

    public String getMechanical_code() {
        return mechanical_code;
    }

    public void setMechanical_code(String mechanical_code) {
        this.mechanical_code = mechanical_code;
    }

    public String getMechanical_name() {
        return mechanical_name;
    }

    public void setMechanical_name(String mechanical_name) {
        this.mechanical_name = mechanical_name;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public void setMechanicalImages(String mechanicalImages) {
        this.mechanicalImages = mechanicalImages;
    }

    public List<String> getMechanicalImageList() {
        return mechanicalImageList;
    }

    public void setMechanicalImageList(List<String> mechanicalImageList) {
        this.mechanicalImageList = mechanicalImageList;
    }
}
