/*
 * Holds one work-load record as public fields only, with no accessors and no Serializable: stump
 * ranges, area and person names, codes, a photo path, times kept as text, and loadTime,
 * transportTime and unloadTime as ints.
 */
package com.selrelin.jiading.model.road;

public class RoadWorkLoadDetailBean {
    public String arriveFillTime;
    public String carCode;
    public String carNum;
    public String deviceCode;
    public String deviceNum;
    public String deviceRealName;
    public String endExcaTime;
    public String endFillTime;
    public String engineeringName;
    public String excaBeginStump;
    public String excaEndStump;
    public String fillAreaName;
    public String fillBeginStump;
    public String fillEndStump;
    public String leaveExcaTime;
    public int loadTime;
    /**
     * mileage and orderVolume are floats, so they read as 0.0 when nothing sets them.
     */
    public float mileage;
    public String orderOdd;
    public float orderVolume;
    public String photoPath;
    public String realName;
    public String sourceAreaName;
    public String startExcaTime;
    public String startFillTime;
    public String taskOdd;
    public int taskType;
    public int transportTime;
    public int unloadTime;
}
