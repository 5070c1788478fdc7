/*
 * Plain data record with public mutable fields and no methods for one excavation load; times are
 * kept as strings, while excavatorVolume is a float and taskType and loadTime are ints.
 */
package com.selrelin.jiading.model.earthwork.diggmach;

public class DiggMachDetail  {
    public String orderOdd;
    public int taskType;
    public String carCode;//车牌号
    public String carRealName;
    public String beginStump;
    public String endStump;
    public String startExcaTime;
    public String endExcaTime;
    public String taskOdd;//子任务单号
    public String deviceCode;//挖机code
    public String deviceRealName;//挖机名称
    public float excavatorVolume;
    public String sourceAreaName;//收土地点
    public int loadTime;
    public String engineeringName;
    public String photoPath;

}
