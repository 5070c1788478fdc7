/*
 * Summarises one car's hauling: its car count, total volume, driver, worked minutes, and the list
 * of individual orders with their photo, times, task number and volume.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

public class SlagCarList {

    public int carCount;
    /**
     * Stored separately from the per-order volumes. Nothing here sums carOrderList, so this total
     * can differ from the orders' sum.
     */
    public float orderVolume;
    public List<CarOrderList> carOrderList;

    /**
     * 车辆code
     */
    public String carCode;

    public String driverName;

    public int workingMinutes;

    /**
     * Non-static inner class, so each order needs an enclosing SlagCarList instance.
     */
    public class CarOrderList {

        /**
         * photoPath : 出土车辆照片
         * leaveExcaTime : 驶离挖机时间
         * orderOdd : 订单单号
         * carNum : 车牌号
         * realName : 设备名称
         **/

        public String photoPath;
        public String carCode;
        public String endFillTime;
        public String leaveExcaTime;
        public String orderOdd;
        public float orderVolume;
        public String realName;
        public String taskOdd;
        public String carNum;

    }
}
