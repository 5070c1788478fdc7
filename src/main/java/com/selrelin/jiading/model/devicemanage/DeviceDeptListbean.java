/*
 * Stores one machine entry with name, entryDate, processOdd, class, images and code as Strings,
 * plus an imageList. Each is reached through a getter and setter that pass values through
 * unchanged.
 */
package com.selrelin.jiading.model.devicemanage;

import java.util.List;

public class DeviceDeptListbean {

    private String mechanicalName;
    private String entryDate;
    private String processOdd;
    private String mechanicalClassCn;
    /**
     * The string mechanicalImages and the list imageList are separate fields, and nothing here
     * derives one from the other. imageList stays null until set, and the setter keeps the
     * caller's reference.
     */
    private String mechanicalImages;
    private String mechanicalCode;
    private List<String> imageList;

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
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

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
