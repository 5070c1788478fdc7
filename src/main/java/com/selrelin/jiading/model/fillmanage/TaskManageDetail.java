/*
 * Carries the full detail of one fill task: task and engineering names, the responsible
 * department, duty person and construction team, and the stake range. It also holds open and
 * receive times, length, volume, car count, floor count and three lists of orders and machines.
 * CarOrder, OtherDevice and WjjOrder are non-static inner classes, so each instance is tied to an
 * enclosing TaskManageDetail and must be created through one, as in detail.new CarOrder(). Every
 * member is a plain getter and setter pair. No totals are derived from the lists, and the
 * top-level counts are stored apart from what the lists hold.
 */
package com.selrelin.jiading.model.fillmanage;

import java.util.List;

public class TaskManageDetail {
    private String engineeringName; //工程名称
    private String taskName; //任务名称
    private String deptNickName;    //负责部门简称
    private String deptRealName;     //负责人姓名
    private String orgNickName;     //施工队简称
    private String openTime;       //开始时间
    private String beginStump;     //开始桩号
    private String endStump;     //结束桩号
    private String dutyNickName; //负责人简称
    private String dutyRealName; //负责人
    private String orgName;      //施工队
    /**
     * Each of the three lists is stored and returned by reference, not copied, so a caller that
     * edits a list it got from a getter changes this object. Each is null until set.
     */
    private List<WjjOrder> wjjOrderList;
    private List<CarOrder> carOrderList;    //车辆任务
    /**
     * This is the only one of the three lists whose element type has no orderOdd field.
     */
    private List<OtherDevice> otherDeviceList;  //其他机械
    /**
     * Length is a float while realVolume is an int, so a fractional volume must be converted by
     * the caller before setRealVolume accepts it.
     */
    private float length;
    private String receiveTime;
    /**
     * Not summed from the orderVolume values in the order lists; it holds only what was set.
     */
    private int realVolume;
    /**
     * Kept separately from each CarOrder.carCount; setting one never updates the other.
     */
    private int carCount;
    /**
     * Defaults to 0 when no floor count has been set.
     */
    private int taskFloor;//层数

    public int getTaskFloor() {
        return taskFloor;
    }

    public void setTaskFloor(int taskFloor) {
        this.taskFloor = taskFloor;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDutyRealName() {
        return dutyRealName;
    }

    public void setDutyRealName(String dutyRealName) {
        this.dutyRealName = dutyRealName;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public int getRealVolume() {
        return realVolume;
    }

    public void setRealVolume(int realVolume) {
        this.realVolume = realVolume;
    }

    public String getDutyNickName() {
        return dutyNickName;
    }

    public void setDutyNickName(String dutyNickName) {
        this.dutyNickName = dutyNickName;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getDeptNickName() {
        return deptNickName;
    }

    public void setDeptNickName(String deptNickName) {
        this.deptNickName = deptNickName;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getOrgNickName() {
        return orgNickName;
    }

    public void setOrgNickName(String orgNickName) {
        this.orgNickName = orgNickName;
    }

    public String getDeptRealName() {
        return deptRealName;
    }

    public void setDeptRealName(String deptRealName) {
        this.deptRealName = deptRealName;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public List<OtherDevice> getOtherDeviceList() {
        return otherDeviceList;
    }

    public void setOtherDeviceList(List<OtherDevice> otherDeviceList) {
        this.otherDeviceList = otherDeviceList;
    }

    public List<CarOrder> getCarOrderList() {
        return carOrderList;
    }

    public void setCarOrderList(List<CarOrder> carOrderList) {
        this.carOrderList = carOrderList;
    }

    public List<WjjOrder> getWjjOrderList() {
        return wjjOrderList;
    }

    public void setWjjOrderList(List<WjjOrder> wjjOrderList) {
        this.wjjOrderList = wjjOrderList;
    }

    /**
     * One car entry holding identifying codes and numbers, the taskOdd and orderOdd strings as
     * given, a type code, a count and a float volume.
     */
    public class CarOrder {
        private String carCode;
        private String carName;
        /**
         * A per-entry count, independent of the outer carCount.
         */
        private int carCount;
        private String carNum;
        /**
         * carId is an int while carCode and carNum are strings. None of them is checked for
         * uniqueness within the list.
         */
        private int carId;
        private String taskOdd;
        private String orderOdd;
        /**
         * A raw int code with no meaning fixed here; it is 0 when unset.
         */
        private int type;
        /**
         * A float volume. No method here sums entries, so any total is left to the caller.
         */
        private float orderVolume;

        public String getOrderOdd() {
            return orderOdd;
        }

        public void setOrderOdd(String orderOdd) {
            this.orderOdd = orderOdd;
        }

        public String getCarCode() {
            return carCode;
        }

        public void setCarCode(String carCode) {
            this.carCode = carCode;
        }

        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public int getCarCount() {
            return carCount;
        }

        public void setCarCount(int carCount) {
            this.carCount = carCount;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public float getOrderVolume() {
            return orderVolume;
        }

        public void setOrderVolume(float orderVolume) {
            this.orderVolume = orderVolume;
        }

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }
    }

    /**
     * One entry of otherDeviceList. Unlike the two order classes it has no orderOdd or
     * orderVolume, and records mileage and working minutes instead.
     */
    public class OtherDevice {
        private String carNum;
        private int type;
        /**
         * An int id that is 0 when unset, like every other int field here.
         */
        private int deviceId;
        private String taskOdd;
        /**
         * A float, so fractional readings keep their decimals; it defaults to 0.0.
         */
        private float mileage;  //里程数
        /**
         * Ints default to 0, so a record id of 0 may mean it was never set.
         */
        private int workingRecordId;    //机械记录id
        private String deviceCode;  //机械编码
        /**
         * Whole minutes as an int, so 90 minutes stays 90 here. Any hours-and-minutes display is
         * left to the caller.
         */
        private int workingMinutes; //工作时间
        /**
         * An int id that defaults to 0 when the source gives none.
         */
        private int taskOwnerId;    //拥有者id

        public int getWorkingRecordId() {
            return workingRecordId;
        }

        public void setWorkingRecordId(int workingRecordId) {
            this.workingRecordId = workingRecordId;
        }

        public int getTaskOwnerId() {
            return taskOwnerId;
        }

        public void setTaskOwnerId(int taskOwnerId) {
            this.taskOwnerId = taskOwnerId;
        }

        public int getWorkingMinutes() {
            return workingMinutes;
        }

        public void setWorkingMinutes(int workingMinutes) {
            this.workingMinutes = workingMinutes;
        }

        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public float getMileage() {
            return mileage;
        }

        public void setMileage(float mileage) {
            this.mileage = mileage;
        }
    }

    /**
     * One entry of wjjOrderList. Like CarOrder it carries taskOdd, orderOdd, a type and a float
     * orderVolume. It counts devices through deviceId, deviceCode, deviceName and deviceCount
     * instead of car fields, yet still holds a carNum string.
     */
    public class WjjOrder {
        private String taskOdd;
        private String orderOdd;
        private int type;
        /**
         * Kept as a string, so leading zeros or letters are preserved as given.
         */
        private String carNum;
        private String deviceCode;  //机械编码
        /**
         * An int count that stays 0 unless set.
         */
        private int deviceCount;    //机械数量
        private int deviceId;
        /**
         * A float, matching CarOrder.orderVolume, and not added into the outer realVolume.
         */
        private float orderVolume;
        private String deviceName;

        public String getOrderOdd() {
            return orderOdd;
        }

        public void setOrderOdd(String orderOdd) {
            this.orderOdd = orderOdd;
        }

        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public float getOrderVolume() {
            return orderVolume;
        }

        public void setOrderVolume(float orderVolume) {
            this.orderVolume = orderVolume;
        }
    }
}
