/*
 * Holds one monthly-plan entry for an engineering work item. It stores planned and actual begin
 * and finish times as strings, planned and actual work days, a design amount, flags and state as
 * ints, operator and role info, and a work-area name. Two nested lists link to the operator
 * accounts (OptPersonListBean) and to per-month ratio rows (MonthRatioListBean). The class only
 * stores values: it derives nothing, so the planned fields and the "real" fields never update each
 * other.
 */
package com.selrelin.jiading.model.planmanage;

import java.util.List;

/**
 * 月计划项
 */
public class MonthPlanItem {
    private int id;
    private String engineeringCode; //工程编号
    private String engineeringShortName;//工程简称
    private String stump;   //桩号
    /**
     * Stored as an int flag, not a boolean; no range is enforced.
     */
    private int isMaySplit; //是否可拆记
    /**
     * Also an int flag. The class does not check it against beginTime and finishTime.
     */
    private int isBestraddleMonth;  //是否跨月
    private String beginTime;
    private String finishTime;
    /**
     * Planned day count, stored apart from realWorkDay. Neither value is computed from the time
     * strings.
     */
    private int workDay;
    /**
     * Raw state code; this class gives no meaning to its values.
     */
    private int execState;
    /**
     * Single operator value kept next to optPersonName and the optPersonList entries. Setting one
     * does not update the others.
     */
    private String optPerson;
    private String updateTime;
    private String remark;
    private String optPersonName;
    private String roleName;
    /**
     * Top-level design amount. The per-month MonthRatioListBean rows carry their own designAmount,
     * and no sum or check ties them to this value.
     */
    private double designAmount;
    private String realBeginTime;   //实际开始时间
    private String realFinishTime;  // 实际完成
    private int realWorkDay;    //实际工作日
    private String workAreaName;    //工点
    /**
     * List references are stored and returned as is, with no copy; null when unset.
     */
    private List<OptPersonListBean> optPersonList;
    private List<MonthRatioListBean> monthRatioList;

    /**
     * One operator entry: an integer account id and the person's real name.
     */
    public static class OptPersonListBean {

        private int accountId;
        private String realName;

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

    /**
     * One per-month share of the plan, keyed by the year and month ints. It holds a ratio as an
     * int and a design amount as a double.
     */
    public static class MonthRatioListBean {

        private int id;
        private int year;
        private int month;
        /**
         * Integer ratio; nothing here limits its range or makes rows add up to a total.
         */
        private int monthRatio;
        private double designAmount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getMonthRatio() {
            return monthRatio;
        }

        public void setMonthRatio(int monthRatio) {
            this.monthRatio = monthRatio;
        }

        public double getDesignAmount() {
            return designAmount;
        }

        public void setDesignAmount(double designAmount) {
            this.designAmount = designAmount;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getStump() {
        return stump;
    }

    public void setStump(String stump) {
        this.stump = stump;
    }

    public int getIsMaySplit() {
        return isMaySplit;
    }

    public void setIsMaySplit(int isMaySplit) {
        this.isMaySplit = isMaySplit;
    }

    public int getIsBestraddleMonth() {
        return isBestraddleMonth;
    }

    public void setIsBestraddleMonth(int isBestraddleMonth) {
        this.isBestraddleMonth = isBestraddleMonth;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getWorkDay() {
        return workDay;
    }

    public void setWorkDay(int workDay) {
        this.workDay = workDay;
    }

    public int getExecState() {
        return execState;
    }

    public void setExecState(int execState) {
        this.execState = execState;
    }

    public String getOptPerson() {
        return optPerson;
    }

    public void setOptPerson(String optPerson) {
        this.optPerson = optPerson;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOptPersonName() {
        return optPersonName;
    }

    public void setOptPersonName(String optPersonName) {
        this.optPersonName = optPersonName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public double getDesignAmount() {
        return designAmount;
    }

    public void setDesignAmount(double designAmount) {
        this.designAmount = designAmount;
    }

    public String getRealBeginTime() {
        return realBeginTime;
    }

    public void setRealBeginTime(String realBeginTime) {
        this.realBeginTime = realBeginTime;
    }

    public String getRealFinishTime() {
        return realFinishTime;
    }

    public void setRealFinishTime(String realFinishTime) {
        this.realFinishTime = realFinishTime;
    }

    public int getRealWorkDay() {
        return realWorkDay;
    }

    public void setRealWorkDay(int realWorkDay) {
        this.realWorkDay = realWorkDay;
    }

    public String getWorkAreaName() {
        return workAreaName;
    }

    public void setWorkAreaName(String workAreaName) {
        this.workAreaName = workAreaName;
    }

    public List<OptPersonListBean> getOptPersonList() {
        return optPersonList;
    }

    public void setOptPersonList(List<OptPersonListBean> optPersonList) {
        this.optPersonList = optPersonList;
    }

    public List<MonthRatioListBean> getMonthRatioList() {
        return monthRatioList;
    }

    public void setMonthRatioList(List<MonthRatioListBean> monthRatioList) {
        this.monthRatioList = monthRatioList;
    }
}
