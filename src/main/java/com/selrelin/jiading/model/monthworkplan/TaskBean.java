/*
 * Models a task in a monthly work plan: the engineering item, location, design amount, planned and
 * actual dates, responsible person, execution state, and a list of MonthPlanEditRound monthly
 * shares. It also carries two client-side fields, an edit-state code in beanType and a selection
 * flag. The edit-state code matches one of the four int constants declared here. Gson's
 * SerializedName lets the monthly list be read from either of two JSON keys. The class is
 * Serializable, and so are the MonthPlanEditRound elements of that list.
 */
package com.selrelin.jiading.model.monthworkplan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaskBean implements Serializable {

    /**
     * monthPlanRatioList : [{"engineeringCode":"J01-GN21-SD01","year":2019,"month":2,"monthRatio":0,"planAmount":3300},{"engineeringCode":"J01-GN21-SD01","year":2019,"month":3,"monthRatio":96,"planAmount":3168},{"engineeringCode":"J01-GN21-SD01","year":2019,"month":4,"monthRatio":4,"planAmount":132}]
     * id : null
     * engineeringCode : J01-GN21-SD01
     * engineeringShortName : 上大岳地道
     * stump : DK24+836
     * designAmount : 3300
     * isMaySplit : false
     * isCriticalPosition : false
     * startDate : 2019-01-01
     * endDate : 2019-01-31
     * workDay : 31
     * optPerson : 539
     * optPersonName :
     * optPersonRoleName : 管理员
     * remark :
     * execState : 4
     * execStateDesc : 延期
     * isPostpone : false
     * isBestraddleMonth : false
     */

    private long id;
    private String engineeringCode;
    private String engineeringShortName;
    private String stump;
    private String workAreaName;
    private int workAreaDeptId;
    /**
     * Edit-state codes for beanType. They are static, so Gson does not serialize them, and since a
     * new object has beanType 0 it starts as NORMARL.
     */
    public static final int NORMARL = 0;
    public static final int DELETE = 1;
    public static final int EDIT = 2;
    public static final int ADD = 3;

    private int beanType;
    private String engineeringCategoryCode;
    /**
     * In the sample, 3168 and 132 are 96% and 4% of the designAmount 3300, matching the ratios in
     * the monthly list, while the month with ratio 0 carries 3300. Nothing here computes or checks
     * these amounts.
     */
    private double designAmount;
    private boolean isMaySplit;
    private boolean isCriticalPosition;
    private String startDate;
    private String endDate;
    private int workDay;
    /**
     * realStartDate, realEndDate and realWorkDay have getters but no setters, so Java code can
     * only read them. They get values only through deserialization that writes fields directly;
     * otherwise they stay null and 0.
     */
    private String realStartDate;
    private String realEndDate;
    private int realWorkDay;
    private int optPerson;
    private String optPersonName;
    private String optPersonRoleName;
    private String remark;
    private int execState;
    private String execStateDesc;
    private boolean isPostpone;
    private boolean isBestraddleMonth;

    public String getEngineeringCategoryCode() {
        return engineeringCategoryCode;
    }

    public void setEngineeringCategoryCode(String engineeringCategoryCode) {
        this.engineeringCategoryCode = engineeringCategoryCode;
    }

    public String getWorkAreaName() {
        return workAreaName;
    }

    public void setWorkAreaName(String workAreaName) {
        this.workAreaName = workAreaName;
    }

    public int getWorkAreaDeptId() {
        return workAreaDeptId;
    }

    public void setWorkAreaDeptId(int workAreaDeptId) {
        this.workAreaDeptId = workAreaDeptId;
    }

    public int getBeanType() {
        return beanType;
    }

    /**
     * Stores any int without checking it against the four constants; the parameter name hasDeleted
     * does not limit what is stored.
     */
    public void setBeanType(int hasDeleted) {
        this.beanType = hasDeleted;
    }


    //是否选中
    private boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }


    /**
     * Gson reads the list from either the planMonthRatioList key or the monthPlanRatioList key
     * used in the sample, and writes it under planMonthRatioList. The accessors keep the
     * monthPlanRatioList name.
     */
    @SerializedName(value = "planMonthRatioList", alternate = "monthPlanRatioList")
    private List<MonthPlanEditRound> planMonthRatioList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public double getDesignAmount() {
        return designAmount;
    }

    public void setDesignAmount(double designAmount) {
        this.designAmount = designAmount;
    }

    public boolean isIsMaySplit() {
        return isMaySplit;
    }

    public void setIsMaySplit(boolean isMaySplit) {
        this.isMaySplit = isMaySplit;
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

    public String getRealStartDate() {
        return realStartDate;
    }

    public String getRealEndDate() {
        return realEndDate;
    }

    public int getRealWorkDay() {
        return realWorkDay;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public boolean isIsPostpone() {
        return isPostpone;
    }

    public void setIsPostpone(boolean isPostpone) {
        this.isPostpone = isPostpone;
    }

    public boolean isIsBestraddleMonth() {
        return isBestraddleMonth;
    }

    public void setIsBestraddleMonth(boolean isBestraddleMonth) {
        this.isBestraddleMonth = isBestraddleMonth;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference affect this
     * task; it is null if nothing was set or deserialized.
     */
    public List<MonthPlanEditRound> getMonthPlanRatioList() {
        return planMonthRatioList;
    }

    public void setMonthPlanRatioList(List<MonthPlanEditRound> planMonthRatioList) {
        this.planMonthRatioList = planMonthRatioList;
    }
}
