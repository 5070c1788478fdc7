/*
 * Holds summary figures for pouring: an int count of overtime trips, three float volumes
 * (overtime, remaining and planned total) and two ratios kept as strings. No value is derived from
 * another, so a ratio and its volume stay exactly as set even if they no longer match.
 */
package com.selrelin.jiading.model.management;

public class PouringCollect {
    private int overProdTransNum; //超时车次数
    /**
     * The ratios are strings, so no numeric range or format is enforced on them.
     */
    private String overVolumeRatio; //超时量占比
    private float overVolume;//超时量
    private float surplusVolume;//剩余量
    /**
     * Planned total; it defaults to 0.0 like the other volumes.
     */
    private float planTotalVolume;
    private String surplusRatio;//剩余量比例


    public float getPlanTotalVolume() {
        return planTotalVolume;
    }

    public void setPlanTotalVolume(float planTotalVolume) {
        this.planTotalVolume = planTotalVolume;
    }

    public int getOverProdTransNum() {
        return overProdTransNum;
    }

    public void setOverProdTransNum(int overProdTransNum) {
        this.overProdTransNum = overProdTransNum;
    }

    public String getOverVolumeRatio() {
        return overVolumeRatio;
    }

    public void setOverVolumeRatio(String overVolumeRatio) {
        this.overVolumeRatio = overVolumeRatio;
    }

    public float getOverVolume() {
        return overVolume;
    }

    public void setOverVolume(float overVolume) {
        this.overVolume = overVolume;
    }

    public float getSurplusVolume() {
        return surplusVolume;
    }

    public void setSurplusVolume(float surplusVolume) {
        this.surplusVolume = surplusVolume;
    }

    public String getSurplusRatio() {
        return surplusRatio;
    }

    public void setSurplusRatio(String surplusRatio) {
        this.surplusRatio = surplusRatio;
    }
}
