/*
 * Describes one haul order for a truck. It covers the photo, truck and device identity, the stake
 * ranges at the excavation and fill ends, a sequence of excavation and fill timestamps, mileage,
 * the load, transport and unload durations, the volume moved, and a task-type code. All fields are
 * public and unvalidated.
 */
package com.selrelin.jiading.model.earthwork;

public class SlagCarDetail {

    /**
     * 车辆出土照片
     */
    public String photoPath;
    public String deviceCode;
    public String deviceNum;
    public String carNum;
    public String deviceRealName;
    /**
     * The timestamps are strings. No duration field is computed from them here, so transportTime,
     * loadTime and unloadTime can disagree with the differences between these times.
     */
    public String arriveFillTime;
    public String startFillTime;
    public String endFillTime;
    /**
     * 卡车驶离挖机时间
     */
    public String leaveExcaTime;
    public String excaBeginStump;
    public String excaEndStump;
    public String fillBeginStump;
    public String fillEndStump;
    /**
     * 订单单号
     */
    public String orderOdd;
    public String carCode;
    public String realName;
    public String startExcaTime;
    /**
     * 卡车装车结束时间
     */
    public String endExcaTime;
    /**
     * 卡车里程
     */
    public float mileage;
    /**
     * 运输耗时
     */
    public int transportTime;
    /**
     * 装土耗时
     */
    public int loadTime;
    /**
     * 运输方量
     */
    public float orderVolume;
    /**
     * 卸土耗时
     */
    public int unloadTime;
    /**
     * 1:运土车,2:资源调度车
     */
    public int taskType;



    public String taskOdd;
    public String sourceAreaName;
    public String fillAreaName;
    public String engineeringName;


}
