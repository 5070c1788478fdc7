/*
 * Summarises one machine for a list: work location, department, name, id, image reference, code
 * and an online state. All fields pass through plain accessors without checks, and the class
 * implements Serializable so instances can go through Java object serialization.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class TunnelCaveEquipList implements Serializable{

    private String jobLocation;
    private String deptName;
    private String mechanicalName;
    private int mechanicalId;
    private String mechanicalImages;
    private String mechanicalCode;
    /**
     * A bare int whose values are not defined in this class; an object that never had it set reads
     * 0.
     */
    private int onlineState;

    public String getJobLocation() {
        return jobLocation;
    }

    public void setJobLocation(String jobLocation) {
        this.jobLocation = jobLocation;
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

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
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

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }
}
