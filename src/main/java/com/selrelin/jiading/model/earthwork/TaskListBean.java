/*
 * Holds one task list row: id, process number, task name, project name, stake range, added and
 * finished times, a state code and a used-time count. Values are only stored and returned. Times
 * stay strings and nothing is derived.
 */
package com.selrelin.jiading.model.earthwork;

public class TaskListBean {

    
    private String addTime;
    
    private String beginStump;
    
    private String endStump;
    
    private String engineeringName;
    
    private String finishTime;
    
    /**
     * Long id, unlike the int task ids in the other beans, so ids above 2147483647 fit here but
     * would overflow an int copy.
     */
    private long id;
    
    private String processOdd;
    
    /**
     * Bare state code, 0 by default. No meaning is defined for its values here.
     */
    private int state;
    
    private String taskName;
    
    /**
     * Int count stored as given. It is not recomputed from addTime and finishTime.
     */
    private int usedTime;

    /**
     * Explicit no-arg constructor that sets nothing, so every field keeps its default until a
     * setter runs.
     */
    public TaskListBean() {

    }

    public void setId(long id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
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

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getFinishTime() {
        return finishTime;
    }
}
