/*
 * Holds three separately typed lists of records, one per nested static class, and does nothing
 * beyond storing and returning them. Each getter returns the exact reference its setter stored, so
 * the list a caller gets back is the same object that was set, and changes to it show through this
 * holder. Nothing is copied or checked, and each list stays null until it is set. The nested
 * record classes implement Serializable but the holder does not, so Java serialization can write
 * single records but not the whole holder. No call order is required.
 */
package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;
import java.util.List;

public class EarthWorkTaskListBean {
    /**
     * Null until setEarthworkOrderList runs; null and an empty list are both kept exactly as
     * given, so readers must handle both.
     */
    private List<EarthWorkOrderBean> earthworkOrderList;
    /**
     * Treated the same way as the order list: the reference is stored and returned with no copy
     * and no check.
     */
    private List<EarthWorkTaskBean> earthworkTaskList;
    /**
     * SpOrder records reach this field only through setSpecialList and leave only through
     * getSpecialList.
     */
    private List<SpOrder> specialList;

    public List<SpOrder> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<SpOrder> specialList) {
        this.specialList = specialList;
    }

    public List<EarthWorkOrderBean> getEarthworkOrderList() {
        return earthworkOrderList;
    }

    public void setEarthworkOrderList(List<EarthWorkOrderBean> earthworkOrderList) {
        this.earthworkOrderList = earthworkOrderList;
    }

    public List<EarthWorkTaskBean> getEarthworkTaskList() {
        return earthworkTaskList;
    }

    public void setEarthworkTaskList(List<EarthWorkTaskBean> earthworkTaskList) {
        this.earthworkTaskList = earthworkTaskList;
    }


    /**
     * Because this class is static, instances can be made without an outer holder. Its fields are
     * only ints and Strings, so a single record can be serialized on its own.
     */
    public static class SpOrder implements Serializable {

        private int recordId;
        private String fillArea;
        private String taskName;
        /**
         * endTime is a plain String that is never parsed here, so comparing or ordering times is
         * left to the caller.
         */
        private String endTime;
        private String taskType;
        /**
         * This is an int, so an unset value reads as 0, while the String fields beside it read as
         * null.
         */
        private int workingMinutes;
        /**
         * The morning and afternoon photo fields are independent Strings, so either one may be
         * null while the other is set.
         */
        private String morningPhoto;
        private String afternoonPhoto;
        /**
         * taskClasses has no initializer and reads 0 until setTaskClasses runs.
         */
        private int taskClasses;
        private String engineeringShortName;

        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public String getAfternoonPhoto() {
            return afternoonPhoto;
        }

        public void setAfternoonPhoto(String afternoonPhoto) {
            this.afternoonPhoto = afternoonPhoto;
        }

        public String getFillArea() {
            return fillArea;
        }

        public void setFillArea(String fillArea) {
            this.fillArea = fillArea;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public int getWorkingMinutes() {
            return workingMinutes;
        }

        public void setWorkingMinutes(int workingMinutes) {
            this.workingMinutes = workingMinutes;
        }

        public String getMorningPhoto() {
            return morningPhoto;
        }

        public void setMorningPhoto(String morningPhoto) {
            this.morningPhoto = morningPhoto;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public int getTaskClasses() {
            return taskClasses;
        }

        public void setTaskClasses(int taskClasses) {
            this.taskClasses = taskClasses;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Serializing an instance also writes pathList, which succeeds only if the list object held
     * there at run time is itself serializable. The other fields are Strings plus one int.
     */
    public static class EarthWorkOrderBean implements Serializable {
        private int taskClasses;
        private String taskName;
        private String fillArea;
        private String taskOdd;
        private String orderOdd;
        private String driverName;
        /**
         * orderVolume and orderCount are kept as Strings, so any arithmetic on them needs parsing
         * by the caller, and a null or non-numeric value is not rejected here.
         */
        private String orderVolume;
        private String taskType;
        private String orderCount;
        private String carCode;
        private String excavateArea;
        private String engineeringShortName;
        private String deviceCode;
        private String endFillTime;
        private String receiveTime;
        /**
         * setPathList stores the caller's reference, so after the call the caller's list and this
         * field are the same object.
         */
        private List<String> pathList;

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public List<String> getPathList() {
            return pathList;
        }

        public void setPathList(List<String> pathList) {
            this.pathList = pathList;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getEndFillTime() {
            return endFillTime;
        }

        public void setEndFillTime(String endFillTime) {
            this.endFillTime = endFillTime;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getOrderVolume() {
            return orderVolume;
        }

        public void setOrderVolume(String orderVolume) {
            this.orderVolume = orderVolume;
        }

        public String getFillArea() {
            return fillArea;
        }

        public void setFillArea(String fillArea) {
            this.fillArea = fillArea;
        }

        public int getTaskClasses() {
            return taskClasses;
        }

        public void setTaskClasses(int taskClasses) {
            this.taskClasses = taskClasses;
        }

        public String getOrderOdd() {
            return orderOdd;
        }

        public void setOrderOdd(String orderOdd) {
            this.orderOdd = orderOdd;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
        }

        public String getCarCode() {
            return carCode;
        }

        public void setCarCode(String carCode) {
            this.carCode = carCode;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        /**
         * getTaskClass and setTaskClass read and write the same taskClasses field as
         * getTaskClasses and setTaskClasses, so the two pairs always agree.
         */
        public int getTaskClass() {
            return taskClasses;
        }

        /**
         * This writes taskClasses directly. For example, setTaskClass(2) makes getTaskClasses()
         * return 2, and setTaskClasses(5) makes getTaskClass() return 5.
         */
        public void setTaskClass(int taskClasses) {
            this.taskClasses = taskClasses;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getExcavateArea() {
            return excavateArea;
        }

        public void setExcavateArea(String excavateArea) {
            this.excavateArea = excavateArea;
        }

    }

    /**
     * Shares several fields with the order record but has no path list. Every field is a String
     * except taskClasses, so serializing an instance depends on no other types.
     */
    public static class EarthWorkTaskBean implements Serializable {
        private String fillArea;
        private String taskOdd;
        /**
         * addTime, startTime and receiveTime are unparsed Strings with no format check, so a
         * caller comparing them must parse them first.
         */
        private String addTime;
        private String stump;
        private String startTime;
        private String receiveTime;
        private String taskType;
        private String taskName;
        private String excavateArea;
        private String engineeringShortName;
        /**
         * taskClasses reads 0 until set, whichever setter pair is used to write it.
         */
        private int taskClasses;

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getTaskClasses() {
            return taskClasses;
        }

        public void setTaskClasses(int taskClasses) {
            this.taskClasses = taskClasses;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getFillArea() {
            return fillArea;
        }

        public void setFillArea(String fillArea) {
            this.fillArea = fillArea;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
        }

        /**
         * This pair is an alias for getTaskClasses and setTaskClasses, and all four methods touch
         * the one taskClasses field.
         */
        public int getTaskClass() {
            return taskClasses;
        }

        public void setTaskClass(int taskClasses) {
            this.taskClasses = taskClasses;
        }

        public String getStump() {
            return stump;
        }

        public void setStump(String stump) {
            this.stump = stump;
        }

        public String getExcavateArea() {
            return excavateArea;
        }

        public void setExcavateArea(String excavateArea) {
            this.excavateArea = excavateArea;
        }
    }
}
