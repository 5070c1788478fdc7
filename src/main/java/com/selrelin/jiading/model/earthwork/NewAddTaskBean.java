/*
 * Collects the data for adding a task: the task's start and end stake numbers, the project's own
 * stake range and short name, the planned start time, a floor count, and a list of floor-type
 * entries. Stake numbers and times are plain strings. A check such as "task range lies inside the
 * project range" therefore needs the caller to parse them. The bean relates no field to any other.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

public class NewAddTaskBean {

    /**
     * beginStump : 任务开始桩号
     **/

    private String beginStump;
    /**
     * endStump : 任务结束桩号
     **/

    private String endStump;
    /**
     * engineeringBeginStump : 项目开始桩号
     **/

    private String engineeringBeginStump;
    /**
     * engineeringEndStump : 项目结束桩号
     **/

    private String engineeringEndStump;
    /**
     * engineeringShortName : 项目简称
     **/

    private String engineeringShortName;
    /**
     * planBeginTime : 计划开始时间
     **/

    private String planBeginTime;
    /**
     * taskFloor : 层数
     **/

    private int taskFloor;

    /**
     * taskFloorType : 施工层信息
     **/

    private List<FloorType> taskFloorTypeList;


    /**
     * The accessor pair exposes the field taskFloorTypeList under the property name taskFloorType.
     * Code that goes through getters and setters sees taskFloorType, while code that reads fields
     * directly sees taskFloorTypeList.
     */
    public List<FloorType> getTaskFloorType() {
        return taskFloorTypeList;
    }

    public void setTaskFloorType(List<FloorType> taskFloorTypeList) {
        this.taskFloorTypeList = taskFloorTypeList;
    }

    /**
     * Nothing ties this count to the size of the floor-type list. A floor count of 3 with two list
     * entries is stored as is.
     */
    public int getTaskFloor() {
        return taskFloor;
    }

    public void setTaskFloor(int taskFloor) {
        this.taskFloor = taskFloor;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringEndStump() {
        return engineeringEndStump;
    }

    public void setEngineeringEndStump(String engineeringEndStump) {
        this.engineeringEndStump = engineeringEndStump;
    }

    public String getPlanBeginTime() {
        return planBeginTime;
    }

    public void setPlanBeginTime(String planBeginTime) {
        this.planBeginTime = planBeginTime;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getEngineeringBeginStump() {
        return engineeringBeginStump;
    }

    public void setEngineeringBeginStump(String engineeringBeginStump) {
        this.engineeringBeginStump = engineeringBeginStump;
    }


    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }


    /**
     * Non-static inner class, so every FloorType needs an enclosing NewAddTaskBean and holds a
     * hidden reference to it. Outside this class it is created as outerBean.new FloorType(). It
     * pairs a value string with a name string.
     */
    public class FloorType{
        private String floorTypeValue;
        private String floorTypeName;

        public String getFloorTypeValue() {
            return floorTypeValue;
        }

        public void setFloorTypeValue(String floorTypeValue) {
            this.floorTypeValue = floorTypeValue;
        }

        public String getFloorTypeName() {
            return floorTypeName;
        }

        public void setFloorTypeName(String floorTypeName) {
            this.floorTypeName = floorTypeName;
        }
    }
}
