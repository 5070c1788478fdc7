/*
 * Describes one transport task: its id and name, a list of TransportStep entries, project code and
 * short name, state, begin and end stumps, and start and terminus job points with their PoiNode
 * lists, plus a planned start date and add time. A static field holds one process-wide current
 * task. Any code can read it with getInstance once some caller has stored it with setInstance. The
 * public constructor still allows any number of other instances alongside it.
 */
package com.selrelin.jiading.model.transport;

import com.selrelin.jiading.model.gps.PoiNode;

import java.util.ArrayList;
import java.util.List;

public class CommonTransportTask {
    /**
     * Null until setInstance is first called; getInstance never creates an object, and there is no
     * locking around reads or writes of this field.
     */
    private static CommonTransportTask instance;
    /**
     * taskId starts at 0 and taskName at a fixed default label, so a fresh task has both before
     * any setter runs.
     */
    private int taskId = 0;
    private String taskName = "运输任务";
    /**
     * Starts as an empty ArrayList, so getList returns a usable list on a new object; only setList
     * can make it null.
     */
    private List<TransportStep> list = new ArrayList<>();

    private String engineeringCode;
    private String engineeringShortName;
    private int state;
    private String beginStump;
    private String endStump;
    private int startJobPoint;
    private int terminusJobPoint;
    private String planBeginDate;
    private String addTime;
    /**
     * Both PoiNode lists start null, unlike list, so callers must set or null-check them.
     */
    private List<PoiNode> startJobPoi;
    private List<PoiNode> terminusJobPoi;

    public CommonTransportTask(){};

    public static CommonTransportTask getInstance() {
        return instance;
    }

    public static void setInstance(CommonTransportTask instance) {
        CommonTransportTask.instance = instance;
    }

    /**
     * Returns the stored list itself, so adding steps through it changes this task directly.
     */
    public List<TransportStep> getList() {
        return list;
    }

    public void setList(List<TransportStep> list) {
        this.list = list;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public int getStartJobPoint() {
        return startJobPoint;
    }

    public void setStartJobPoint(int startJobPoint) {
        this.startJobPoint = startJobPoint;
    }

    public int getTerminusJobPoint() {
        return terminusJobPoint;
    }

    public void setTerminusJobPoint(int terminusJobPoint) {
        this.terminusJobPoint = terminusJobPoint;
    }

    public String getPlanBeginDate() {
        return planBeginDate;
    }

    public void setPlanBeginDate(String planBeginDate) {
        this.planBeginDate = planBeginDate;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public List<PoiNode> getStartJobPoi() {
        return startJobPoi;
    }

    public void setStartJobPoi(List<PoiNode> startJobPoi) {
        this.startJobPoi = startJobPoi;
    }

    public List<PoiNode> getTerminusJobPoi() {
        return terminusJobPoi;
    }

    public void setTerminusJobPoi(List<PoiNode> terminusJobPoi) {
        this.terminusJobPoi = terminusJobPoi;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

}
