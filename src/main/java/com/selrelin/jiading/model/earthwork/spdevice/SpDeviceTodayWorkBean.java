/*
 * Groups the daily work view for an SpDevice: a todayMinutes count plus a list of SpecialListBean
 * records, each a mutable bean of ten fields with plain getters and setters. Nothing sums the
 * records' workingMinutes into todayMinutes; both are stored as set, so a caller that needs them
 * to agree must set them together.
 */
package com.selrelin.jiading.model.earthwork.spdevice;

import java.util.List;

public class SpDeviceTodayWorkBean {

    private int todayMinutes;
    /**
     * The list is held by reference: getSpecialList returns the same object passed to
     * setSpecialList, so a change made through one holder is seen by the other, and the field is
     * null until set.
     */
    private List<SpecialListBean> specialList;

    public int getTodayMinutes() {
        return todayMinutes;
    }

    public void setTodayMinutes(int todayMinutes) {
        this.todayMinutes = todayMinutes;
    }

    public List<SpecialListBean> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<SpecialListBean> specialList) {
        this.specialList = specialList;
    }

    /**
     * Static nested, so records are created without an outer instance, for example new
     * SpDeviceTodayWorkBean.SpecialListBean().
     */
    public static class SpecialListBean {

        private String endTime;
        private int taskClasses;
        private String afternoonPhoto;
        /**
         * recordId is an int, so an unset record reads 0; nothing here enforces uniqueness, and
         * two records in one list may share an id.
         */
        private int recordId;
        /**
         * For example, records with workingMinutes of 90 and 30 leave the outer todayMinutes at
         * whatever was set, not at 120.
         */
        private int workingMinutes;
        private String morningPhoto;
        private String engineeringShortName;
        private String fillArea;
        private String taskType;
        private String taskName;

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
}
