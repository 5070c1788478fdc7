/*
 * Carries one efficacy report: a header with number, report date, department, account and real
 * name, followed by two lists of engineering entries. engineeringList holds each engineering
 * entry's processes with their times and stump range. engineeringListForReason holds reason
 * entries per engineering entry, keyed by process. The outer class and the inner classes
 * EfficacyEngineeringBean and EfficacyProcessBean have only getters, and nothing in this file
 * writes their fields. EngineeringListForReason and ReasonBean are static and have setters, so
 * code can build them without an outer instance.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;
import java.util.List;

public class AddEfficacyManagementBean {

    private String effectNum;
    private String reportDate;
    private String deptName;
    private int deptId;
    private int accountId;
    private String realName;
    /**
     * Kept apart from engineeringList. Both carry engineeringCode, but no code here ties the
     * entries of the two lists together.
     */
    private List<EngineeringListForReason> engineeringListForReason;

    public List<EngineeringListForReason> getEngineeringListForReason() {
        return engineeringListForReason;
    }

    private List<EfficacyEngineeringBean> engineeringList;

    public String getEffectNum() {
        return effectNum;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getRealName() {
        return realName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getReportDate() {
        return reportDate;
    }

    public List<EfficacyEngineeringBean> getEngineeringList() {
        return engineeringList;
    }

    /**
     * Non-static inner class. Ordinary construction needs an enclosing AddEfficacyManagementBean,
     * and each instance keeps a reference to it.
     */
    public class EfficacyProcessBean implements Serializable {

        private String engineeringTypeCode;
        private String engineeringCategoryCode;
        private String engineeringCode;
        /**
         * realTime, outTime and standardTime are plain ints. No unit or relation between them is
         * enforced here, and nothing here computes one from the others.
         */
        private int realTime;
        private int outTime;
        private int standardTime;
        private String beginStump;
        private String endStump;
        private String engineeringName;
        /**
         * Process begin and end times are kept as strings, and no format is checked here.
         */
        private String processBeginTime;
        private String processEndTime;
        private String processCode;
        private String processName;


        public int getRealTime() {
            return realTime;
        }

        public String getEngineeringCategoryCode() {
            return engineeringCategoryCode;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public String getEngineeringTypeCode() {
            return engineeringTypeCode;
        }

        public String getProcessBeginTime() {
            return processBeginTime;
        }

        public String getEndStump() {
            return endStump;
        }

        public String getBeginStump() {
            return beginStump;
        }

        public String getProcessName() {
            return processName;
        }

        public String getProcessCode() {
            return processCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public String getProcessEndTime() {
            return processEndTime;
        }

        public int getStandardTime() {
            return standardTime;
        }

        public int getOutTime() {
            return outTime;
        }
    }


    /**
     * Also non-static, so the same enclosing-instance rule as for EfficacyProcessBean applies.
     */
    public class EfficacyEngineeringBean {

        private String engineeringCode;
        private String engineeringName;
        private String beginStump;
        private String endStump;
        private int sortNum;
        private List<EfficacyProcessBean> processList;

        /**
         * Reads the sortNum field under the name getSortNo, while EngineeringListForReason exposes
         * the same field as getSortNum.
         */
        public int getSortNo() {
            return sortNum;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public String getEndStump() {
            return endStump;
        }

        public String getBeginStump() {
            return beginStump;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show in this bean.
         */
        public List<EfficacyProcessBean> getProcessList() {
            return processList;
        }
    }

    /**
     * Static nested class with setters. It is also the element type in
     * AddEfficacyManagementDetailBean, and it can be created and filled without an outer instance.
     */
    public static class EngineeringListForReason {

        private String engineeringCode;
        private String engineeringName;
        private String beginStump;
        private String endStump;
        private int sortNum;
        private List<ReasonBean> reasonList;

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public void setEngineeringName(String engineeringName) {
            this.engineeringName = engineeringName;
        }

        public void setEndStump(String endStump) {
            this.endStump = endStump;
        }

        public void setBeginStump(String beginStump) {
            this.beginStump = beginStump;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setReasonList(List<ReasonBean> reasonList) {
            this.reasonList = reasonList;
        }

        public int getSortNum() {
            return sortNum;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public String getEndStump() {
            return endStump;
        }

        public String getBeginStump() {
            return beginStump;
        }

        public List<ReasonBean> getReasonList() {
            return reasonList;
        }
    }

    /**
     * One reason for one process of one engineering entry. The setters store values unchecked,
     * including null.
     */
    public static class ReasonBean {

        private String engineeringCode;
        private String processCode;
        private String processName;
        private String reason;

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public String getProcessCode() {
            return processCode;
        }

        public String getProcessName() {
            return processName;
        }

        public String getReason() {
            return reason;
        }
    }
}
