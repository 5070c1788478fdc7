/*
 * Plain holder for one machine or person entry in a driver list, carrying its free or busy state,
 * its online state, its type and code, and a local selection flag.
 */
package com.selrelin.jiading.model.main;

public class DriverListMachine {
    private int isFree;//是否空闲（1：空闲 2：忙碌）
    private int mechanicalId;//车辆或人员id
    private int state;        //物理在线状态（1在线 2离线）
    private int mechanicalGenre;//机械类型
    private String mechanicalCode;//机械编码


    /**
     * UI selection state, kept apart from the reported fields; every new instance starts
     * unselected.
     */
    private boolean isChecked = false;

    /**
     * Returns the raw code as stored. Values outside those in the field comment are neither
     * checked nor rejected.
     */
    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMechanicalGenre() {
        return mechanicalGenre;
    }

    public void setMechanicalGenre(int mechanicalGenre) {
        this.mechanicalGenre = mechanicalGenre;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
