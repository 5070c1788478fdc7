/*
 * Holds one task as a summary entry: its number and name, its stake range, the car count, the
 * completed volume as a float, the receive and start times, a class code and a state code. All
 * values are stored as given and returned unchanged, with no checks or conversions. Times and
 * stake numbers are strings. Class and state are bare ints with no meaning defined here.
 */
package com.selrelin.jiading.model.earthwork;

import java.io.Serializable;

/**
 * Uses Java serialization without an explicit serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or retyping a field changes that id, and bytes written before such
 * a change then fail to read back with InvalidClassException.
 */
public class NewMainTaskBean implements Serializable {

    /**
     * beginStump : 任务开始桩号
     **/

    private String beginStump;
    /**
     * carCount : 车辆条数
     **/

    private int carCount;
    /**
     * endStump : 任务结束桩号
     **/

    private String endStump;
    /**
     * realVolume : 实际完成方量
     **/

    private float realVolume;
    /**
     * receiveTime : 接收时间
     **/

    private String receiveTime;
    /**
     * startTime : 监理接收任务时间
     **/

    private String startTime;

    /**
     * Integer category code with no comment or constants here. 0 is both the default and a
     * possible real value.
     */
    private int taskClasses;

    /**
     * 状态
     **/
    private int state;

    /**
     * taskName : 任务名称
     **/
    private String taskName;
    /**
     * taskOdd : 任务单号
     **/

    private String taskOdd;


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    /**
     * Float completed volume, so fractional amounts such as 3.5 survive. The same figure is an int
     * in MainTaskBean.
     */
    public float getRealVolume() {
        return realVolume;
    }

    public void setRealVolume(float realVolume) {
        this.realVolume = realVolume;
    }


    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

}
