/*
 * Holds one task entry: its id and task number, the fill area it targets, the planned start and
 * end times, the process node and step it belongs to, its planned and completed volume, and the
 * list of source area names. Every field starts at its Java default (null, 0 or false) and changes
 * only through its setter. Nothing is validated, derived or cross-checked, so a completed volume
 * above the planned fillVolume is stored as given. The select flag stands apart from the task
 * data.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

public class MainTaskBean {
    /**
     * taskId : 任务id
     * engineeringCode : 工程代码
     * taskOdd : 任务单号
     * taskName : 任务名称
     * fillAreaName : 填方区名称
     * carCount : 车辆条数
     * taskStartTime : 计划开始时间
     * taskEndTime : 计划结束时间
     * engineeringProcessStepDataId : 工程节点id
     * stepName : 节点名称
     * processName : 工序名称
     * taskClasses : 任务类别
     * fillVolume : 任务方量
     * fillAreaShortName : 填土区简称
     */
    private boolean select;
    private String engineeringCode;
    /**
     * Plain int count. Zero cannot be told apart from "not supplied", because both leave the
     * default 0.
     */
    private int carCount;
    private int taskClasses;
    private String fillAreaName;
    /**
     * Kept as a string exactly as set, with no parsing. Callers that compare or sort start and end
     * times must parse both first, or the comparison is text order rather than time order.
     */
    private String taskStartTime;
    /**
     * 实际完成方量
     */
    private int realVolume;
    /**
     * 工程节点id
     */
    private int engineeringProcessStepDataId;
    /**
     * 节点名称
     */
    private String stepName;
    /**
     * 工序名称
     */
    private String processName;

    private String taskOdd;

    private String fillAreaShortName;

    private int fillVolume;

    private String taskName;

    private int taskId;


    private String taskEndTime;


    private List<String> sourceAreaName;

    /**
     * Per-instance boolean, false on a new bean. No other field reads or changes it.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public int getTaskClasses() {
        return taskClasses;
    }

    public void setTaskClasses(int taskClasses) {
        this.taskClasses = taskClasses;
    }

    public String getFillAreaName() {
        return fillAreaName;
    }

    public void setFillAreaName(String fillAreaName) {
        this.fillAreaName = fillAreaName;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    /**
     * Whole-number volume. NewMainTaskBean keeps the completed volume as a float, so moving a
     * value across with an int cast drops the fraction: 12.7 becomes 12.
     */
    public int getRealVolume() {
        return realVolume;
    }

    public void setRealVolume(int realVolume) {
        this.realVolume = realVolume;
    }

    public int getEngineeringProcessStepDataId() {
        return engineeringProcessStepDataId;
    }

    public void setEngineeringProcessStepDataId(int engineeringProcessStepDataId) {
        this.engineeringProcessStepDataId = engineeringProcessStepDataId;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public String getFillAreaShortName() {
        return fillAreaShortName;
    }

    public void setFillAreaShortName(String fillAreaShortName) {
        this.fillAreaShortName = fillAreaShortName;
    }

    public int getFillVolume() {
        return fillVolume;
    }

    public void setFillVolume(int fillVolume) {
        this.fillVolume = fillVolume;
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

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result also change
     * this bean. It is null until setSourceAreaName runs.
     */
    public List<String> getSourceAreaName() {
        return sourceAreaName;
    }

    /**
     * Stores the caller's list reference, so the caller and this bean share one list afterwards.
     */
    public void setSourceAreaName(List<String> sourceAreaName) {
        this.sourceAreaName = sourceAreaName;
    }
}
