/*
 * Models one planned work item of a monthly work plan, with the keys shown in the sample comment:
 * identifiers, location and work-area names, planned and actual dates and day counts, the
 * responsible person, execution state, and a list of per-month ratio entries. Fields are only
 * stored and returned; nothing is computed, validated or cross-checked, so any agreement between
 * startDate, endDate and workDay depends on whoever fills the object. The per-month entries use
 * the nested MonthPlanRatioListBean rather than MonthPlanEditRound, and unlike TaskBean this class
 * is not Serializable.
 */
package com.selrelin.jiading.model.monthworkplan;

import java.util.List;

public class MonthPlanItem {


    /**
     * monthPlanRatioList : [{"engineeringCode":"J01-XL11-SD01","year":2019,"month":1,"monthRatio":30,"planAmount":257},{"engineeringCode":"J01-XL11-SD01","year":2019,"month":2,"monthRatio":60,"planAmount":514},{"engineeringCode":"J01-XL11-SD01","year":2019,"month":3,"monthRatio":10,"planAmount":85.6}]
     * id : 20
     * workPlanId : 145
     * workAreaDeptId : 65156
     * engineeringCode : J01-XL11-SD01
     * stump : Dk10+869
     * workAreaName : 14标土建
     * engineeringShortName : __
     * isMaySplit : false
     * isBestraddleMonth : false
     * isCriticalPosition : false
     * startDate : 2019-02-01
     * endDate : 2019-02-22
     * workDay : 22
     * optPerson : 539
     * optPersonName :
     * optPersonRoleName : 区间试验负责人
     * realWorkDay : 22
     * remark :
     * isPostpone : false
     * execState : 4
     * execStateDesc : 延期
     */

    private long id;
    /**
     * Declared long like id, while workAreaDeptId and optPerson are int, so those two cannot hold
     * values beyond Integer.MAX_VALUE.
     */
    private long workPlanId;
    private int workAreaDeptId;
    private String engineeringCode;
    private String stump;
    private String workAreaName;
    private String engineeringShortName;
    /**
     * Boolean fields named with an is prefix get accessors named isIsMaySplit and setIsMaySplit,
     * so the prefix appears twice in the method names.
     */
    private boolean isMaySplit;
    private boolean isBestraddleMonth;
    private boolean isCriticalPosition;
    /**
     * Dates are kept as plain strings, year-month-day in the sample. Nothing here parses them, so
     * a malformed date is stored as given.
     */
    private String startDate;
    /**
     * realStartDate and realEndDate are not in the sample, so an object filled from such a payload
     * keeps them null. Their accessors sit just below, ahead of the remaining fields.
     */
    private String realStartDate;

    public String getRealEndDate() {
        return realEndDate;
    }

    public void setRealEndDate(String realEndDate) {
        this.realEndDate = realEndDate;
    }

    public String getRealStartDate() {
        return realStartDate;
    }

    public void setRealStartDate(String realStartDate) {
        this.realStartDate = realStartDate;
    }

    private String realEndDate;
    private String endDate;
    /**
     * workDay and realWorkDay are independent ints. In the sample both are 22, matching the
     * inclusive day count of its start-to-end range, but no code here derives either one from the
     * dates.
     */
    private int workDay;
    private int optPerson;
    private String optPersonName;
    private String optPersonRoleName;
    private int realWorkDay;
    private String remark;
    private boolean isPostpone;
    /**
     * An int code paired with the execStateDesc text; nothing here keeps the two in step.
     */
    private int execState;
    private String execStateDesc;
    /**
     * Has a setter but no getter, so the value can only be read back by reflection or by
     * serialization that reads fields directly.
     */
    private String updateTime;
    /**
     * Null until set, so callers iterating it must handle null as well as an empty list.
     */
    private List<MonthPlanRatioListBean> monthPlanRatioList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getWorkPlanId() {
        return workPlanId;
    }

    public void setWorkPlanId(long workPlanId) {
        this.workPlanId = workPlanId;
    }

    public int getWorkAreaDeptId() {
        return workAreaDeptId;
    }

    public void setWorkAreaDeptId(int workAreaDeptId) {
        this.workAreaDeptId = workAreaDeptId;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getStump() {
        return stump;
    }

    public void setStump(String stump) {
        this.stump = stump;
    }

    public String getWorkAreaName() {
        return workAreaName;
    }

    public void setWorkAreaName(String workAreaName) {
        this.workAreaName = workAreaName;
    }

    public boolean isIsMaySplit() {
        return isMaySplit;
    }

    public void setIsMaySplit(boolean isMaySplit) {
        this.isMaySplit = isMaySplit;
    }

    public boolean isIsBestraddleMonth() {
        return isBestraddleMonth;
    }

    public void setIsBestraddleMonth(boolean isBestraddleMonth) {
        this.isBestraddleMonth = isBestraddleMonth;
    }

    public boolean isIsCriticalPosition() {
        return isCriticalPosition;
    }

    public void setIsCriticalPosition(boolean isCriticalPosition) {
        this.isCriticalPosition = isCriticalPosition;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getWorkDay() {
        return workDay;
    }

    public void setWorkDay(int workDay) {
        this.workDay = workDay;
    }

    public int getOptPerson() {
        return optPerson;
    }

    public void setOptPerson(int optPerson) {
        this.optPerson = optPerson;
    }

    public String getOptPersonName() {
        return optPersonName;
    }

    public void setOptPersonName(String optPersonName) {
        this.optPersonName = optPersonName;
    }

    public String getOptPersonRoleName() {
        return optPersonRoleName;
    }

    public void setOptPersonRoleName(String optPersonRoleName) {
        this.optPersonRoleName = optPersonRoleName;
    }

    public int getRealWorkDay() {
        return realWorkDay;
    }

    public void setRealWorkDay(int realWorkDay) {
        this.realWorkDay = realWorkDay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isIsPostpone() {
        return isPostpone;
    }

    public void setIsPostpone(boolean isPostpone) {
        this.isPostpone = isPostpone;
    }

    public int getExecState() {
        return execState;
    }

    public void setExecState(int execState) {
        this.execState = execState;
    }

    public String getExecStateDesc() {
        return execStateDesc;
    }

    public void setExecStateDesc(String execStateDesc) {
        this.execStateDesc = execStateDesc;
    }

    public void setUpdateTime(String updateTime) {
         this.updateTime = updateTime;
    }

    public List<MonthPlanRatioListBean> getMonthPlanRatioList() {
        return monthPlanRatioList;
    }

    public void setMonthPlanRatioList(List<MonthPlanRatioListBean> monthPlanRatioList) {
        this.monthPlanRatioList = monthPlanRatioList;
    }

    /**
     * One month's entry of monthPlanRatioList. It has the same field names and types as
     * MonthPlanEditRound, but it is a separate, non-Serializable type with a default constructor,
     * so instances of the two cannot be passed for each other.
     */
    public static class MonthPlanRatioListBean {
        /**
         * engineeringCode : J01-XL11-SD01
         * year : 2019
         * month : 1
         * monthRatio : 30
         * planAmount : 257
         */

        private String engineeringCode;
        private int year;
        private int month;
        /**
         * In the sample list the ratios 30, 60 and 10 add up to 100, and the planAmount values
         * 257, 514 and 85.6 follow roughly the same proportions. This class enforces neither the
         * sum nor the proportion.
         */
        private double monthRatio;
        private double planAmount;

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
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

        public double getMonthRatio() {
            return monthRatio;
        }

        public void setMonthRatio(double monthRatio) {
            this.monthRatio = monthRatio;
        }

        public double getPlanAmount() {
            return planAmount;
        }

        public void setPlanAmount(double planAmount) {
            this.planAmount = planAmount;
        }
    }
}
