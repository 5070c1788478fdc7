/*
 * Wraps one SlagCarNewTask payload together with a code, a message, a success flag and a time
 * string. The payload carries a list of FillArea records, and each FillArea holds a list of
 * ProPoint points. The wrapper is not Serializable, while SlagCarNewTask and FillArea are, so the
 * payload can be written on its own, and doing so also walks its FillArea list and each area's
 * points. getData returns whatever was set, null included, whatever the values of success or code.
 */
package com.selrelin.jiading.model.earthwork.slagcar;

import com.selrelin.jiading.model.map.ProPoint;
import com.selrelin.jiading.model.notice.BaseMessage;

import java.io.Serializable;
import java.util.List;

public class SlagCarNewTaskBean {
    private int code;
    /**
     * msg and sysTime share one declaration. Both are stored as given, and sysTime is never
     * parsed.
     */
    private String msg, sysTime;

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * success and code are independent fields, and nothing here ties one to the other.
     */
    private boolean success;
    private SlagCarNewTask data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public SlagCarNewTask getData() {
        return data;
    }

    public void setData(SlagCarNewTask data) {
        this.data = data;
    }

    /**
     * Serializing an instance writes fillAreaList too, which succeeds only if that list, each
     * FillArea in it and their ProPoint entries are all serializable.
     */
    public static class SlagCarNewTask extends BaseMessage implements Serializable {

        private String taskName;
        private String fillPoiName;
        /**
         * fillPoiId and poiId start at -1, so a fresh instance returns -1 from getFillPoiId() and
         * getPoiId() until they are set, whereas fillAreaId and excavateAreaId return 0.
         */
        private int fillPoiId = -1;
        private int poiId = -1;
        private int todayCount;
        private int taskClasses;
        private int excavateAreaId;
        private String excavateAreaName;
        private String taskOdd;
        private String orderOdd;
        /**
         * fillAreaId has no initializer, so unlike fillPoiId it reads 0 until set.
         */
        private int fillAreaId;
        private String eventCode;
        private String sourceAreaName;
        /**
         * The list is stored and returned by reference like the other lists. It is null until set,
         * and an empty list stays empty.
         */
        private List<FillArea> fillAreaList;
        private String fillAreaName;
        private String poiName;

        public String getEventCode() {
            return eventCode;
        }

        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        public String getOrderOdd() {
            return orderOdd;
        }

        public void setOrderOdd(String orderOdd) {
            this.orderOdd = orderOdd;
        }

        public String getExcavateAreaName() {
            return excavateAreaName;
        }

        public void setExcavateAreaName(String excavateAreaName) {
            this.excavateAreaName = excavateAreaName;
        }

        public String getFillAreaName() {
            return fillAreaName;
        }

        public void setFillAreaName(String fillAreaName) {
            this.fillAreaName = fillAreaName;
        }

        public List<FillArea> getFillAreaList() {
            return fillAreaList;
        }

        public void setFillAreaList(List<FillArea> fillAreaList) {
            this.fillAreaList = fillAreaList;
        }

        public int getFillAreaId() {
            return fillAreaId;
        }

        public void setFillAreaId(int fillAreaId) {
            this.fillAreaId = fillAreaId;
        }

        public int getTaskClasses() {
            return taskClasses;
        }

        public void setTaskClasses(int taskClasses) {
            this.taskClasses = taskClasses;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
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

        public int getTodayCount() {
            return todayCount;
        }

        public void setTodayCount(int todayCount) {
            this.todayCount = todayCount;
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

        public String getSourceAreaName() {
            return sourceAreaName;
        }

        public void setSourceAreaName(String sourceAreaName) {
            this.sourceAreaName = sourceAreaName;
        }


    }

    /**
     * Writing an instance with Java serialization also writes points, which succeeds only if that
     * list and each ProPoint in it are serializable.
     */
    public static class FillArea implements Serializable {

        private String poiName;
        /**
         * fillAreaScopeId and poiId are separate ints with no initializer, so both read 0 until
         * set.
         */
        private int fillAreaScopeId;
        private int poiId;
        private List<ProPoint> points;
        /**
         * shapeTypeCode is a free String, and nothing here checks it against the points list.
         */
        private String shapeTypeCode;

        public String getShapeTypeCode() {
            return shapeTypeCode;
        }

        public void setShapeTypeCode(String shapeTypeCode) {
            this.shapeTypeCode = shapeTypeCode;
        }

        public List<ProPoint> getPoints() {
            return points;
        }

        public void setPoints(List<ProPoint> points) {
            this.points = points;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public int getFillAreaScopeId() {
            return fillAreaScopeId;
        }

        public void setFillAreaScopeId(int fillAreaScopeId) {
            this.fillAreaScopeId = fillAreaScopeId;
        }

        public int getPoiId() {
            return poiId;
        }

        public void setPoiId(int poiId) {
            this.poiId = poiId;
        }

    }
}
