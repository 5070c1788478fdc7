/*
 * Holds a task notice's identifiers and names for task, areas and points, a daily count and a list
 * of fill areas. Accessors only read and write fields, with no checks or conversions.
 */
package com.selrelin.jiading.model.notice;

import com.selrelin.jiading.model.earthwork.slagcar.SlagCarNewTaskBean;

import java.util.List;

public class SlagCarTaskMessage extends BaseMessage {
    private int excavateAreaId;
    private int myTaskId;
    private String taskOdd;
    private String taskName;
    private String poiName;
    private String sourceAreaName;
    /**
     * fillPoiId, poiId and noticeId start at -1, so a value never set, or a key missing when Gson
     * builds the object through the implicit no-argument constructor, reads as -1 rather than 0,
     * unlike excavateAreaId and myTaskId.
     */
    private int fillPoiId = -1;
    private int poiId = -1;
    private int noticeId = -1;

    private String fillPoiName;

    public int getMyTaskId() {
        return myTaskId;
    }

    public void setMyTaskId(int myTaskId) {
        this.myTaskId = myTaskId;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getSourceAreaName() {
        return sourceAreaName;
    }

    public void setSourceAreaName(String sourceAreaName) {
        this.sourceAreaName = sourceAreaName;
    }

    public int getFillPoiId() {
        return fillPoiId;
    }

    public void setFillPoiId(int fillPoiId) {
        this.fillPoiId = fillPoiId;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getFillPoiName() {
        return fillPoiName;
    }

    public void setFillPoiName(String fillPoiName) {
        this.fillPoiName = fillPoiName;
    }

    public int getExcavateAreaId() {
        return excavateAreaId;
    }

    public void setExcavateAreaId(int excavateAreaId) {
        this.excavateAreaId = excavateAreaId;
    }

    //每日运送次数
    private int todayCount;
    //土方运输（回填）列表
    private List<SlagCarNewTaskBean.FillArea> fillAreaList;

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public List<SlagCarNewTaskBean.FillArea> getFillAreaList() {
        return fillAreaList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getFillAreaList.
     */
    public void setFillAreaList(List<SlagCarNewTaskBean.FillArea> fillAreaList) {
        this.fillAreaList = fillAreaList;
    }
}
