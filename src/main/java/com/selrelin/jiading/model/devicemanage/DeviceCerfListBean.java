/*
 * Carries one list row made of Strings, two ints and a list of strings, with one getter and one
 * setter per field and no other logic. The Strings and the list start null and both ints start at
 * 0. Getters hand back the stored references, so changing the returned imageList changes the bean.
 */
package com.selrelin.jiading.model.devicemanage;

import java.util.List;

public class DeviceCerfListBean {
    /**
     * 设备养护检验任务的添加时间
     */
    private String addTime;
    /**
     * 归属科室部门
     */
    private String deptName;
    private String processOdd;
    private String remark;
    /**
     * A single String kept apart from imageList; nothing here splits it into that list or builds
     * it from that list.
     */
    private String mechanicalImages;
    /**
     * 设备巡检上的设备名称
     */
    private String mechanical_name;
    /**
     * 设备巡检上的设备标签
     */
    private String mechanical_code;
    private String mechanicalClassCn;
    /**
     * An int, so an unset value reads 0 and cannot be told apart from a stored 0.
     */
    private int categories;
    private String title;
    /**
     * An int rather than a boolean, so any number, not just 0 or 1, is stored as given.
     */
    private int isPass;//责令整改是否已经接单的状态
    private List<String> imageList;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCategories() {
        return categories;
    }

    public void setCategories(int categories) {
        this.categories = categories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * The accessor names keep the underscore, so the JavaBeans property name is mechanical_code,
     * not mechanicalCode; the same holds for mechanical_name.
     */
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

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Stores the caller's list without copying it, so later changes to that list show through
     * getImageList.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
