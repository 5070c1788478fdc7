/*
 * Serializable record for one point of a split excavation task. It links back to its parent task
 * by id and carries its own stake range, prefix, length, state, split order, job type and creation
 * time. There is no logic beyond plain accessors.
 */
package com.selrelin.jiading.model.newtunnel;

import java.io.Serializable;

/**
 * Description :拆分任务点bean
 */
public class TaskPointBean implements Serializable {

    private long id;//拆分任务点id
    private long constTaskId;//拆分任务的id
    private String engineeringShortName;//标段名称
    private String beginStump;//开始桩号
    private String endStump;//结束桩号
    /**
     * Length is a double here, while DesignData keeps lengths as floats, so copying a value
     * between the two can lose precision.
     */
    private double length;//任务点长度
    /**
     * State and jobType are plain ints. No meanings for their values are defined in this class.
     */
    private int state;//开挖任务状态
    /**
     * Gives this point's position among the points split from the same task. Nothing here sorts by
     * it.
     */
    private int splitSort;//拆分顺序
    private int jobType;//工作类型
    private String addTime;//开挖任务点添加时间
    private String stumpPrefix;//桩号前缀

    public String getStumpPrefix() {
        return stumpPrefix;
    }

    public void setStumpPrefix(String stumpPrefix) {
        this.stumpPrefix = stumpPrefix;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getConstTaskId() {
        return constTaskId;
    }

    public void setConstTaskId(long constTaskId) {
        this.constTaskId = constTaskId;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSplitSort() {
        return splitSort;
    }

    public void setSplitSort(int splitSort) {
        this.splitSort = splitSort;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
