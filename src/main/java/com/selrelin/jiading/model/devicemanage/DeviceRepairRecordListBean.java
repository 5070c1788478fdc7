/*
 * Stores one repair record for a machine: code, class, name, department, addTime, processOdd,
 * images, remark, title, category, pass flag and an image list. It uses plain accessors that
 * neither validate nor convert values.
 */
package com.selrelin.jiading.model.devicemanage;

import java.util.List;

public class DeviceRepairRecordListBean {

    /**
     * mechanical_code and mechanical_name keep underscores in both their field and accessor names,
     * unlike the camelCase fields beside them.
     */
    private String mechanical_code;
    private String mechanicalClassCn;
    private String mechanical_name;
    private String deptName;
    private String addTime;
    private String processOdd;
    private String mechanicalImages;
    /**
     * remark is a String here, whereas the records in DeviceCheckBean hold it as Object.
     */
    private String remark;
    /**
     * categories and isPass are ints that default to 0 when unset.
     */
    private int categories;
    private int isPass;
    private String title;
    /**
     * imageList is not filled from mechanicalImages by any code here. It stays null until
     * setImageList is called, and the setter keeps the caller's reference.
     */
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

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
