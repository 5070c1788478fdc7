/*
 * Models a response envelope: a numeric code, a success flag, a message, a system time string, and
 * a data payload describing a newly created task. The payload names the excavation area and its
 * POI, the task number, name and class, a single fill POI, and a list of candidate fill areas,
 * each with its own POI and scope id. All values are only held. No method checks that code and
 * success agree, or that fillPoiId appears in fillAreaList.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

public class SpDeviceNewTaskBean {

    /**
     * Kept apart from success. A response can carry any code together with either success value,
     * and this class does not reconcile them.
     */
    private int code;
    private DataBean data;
    private String msg;
    /**
     * A bean without a response leaves this at false, so an absent flag reads the same as an
     * explicit failure.
     */
    private boolean success;
    private String sysTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * Static nested class, so it can be created without a SpDeviceNewTaskBean instance. That is
     * unlike the inner classes in the other beans of this package.
     */
    public static class DataBean {

        private int excavateAreaId;
        private String taskOdd;
        private String sourceAreaName;
        private int taskClasses;
        private int poiId;
        private String poiName;
        private String taskName;
        /**
         * List of candidate fill areas, stored and returned by reference. It is null until set.
         */
        private List<FillAreaListBean> fillAreaList;

        /**
         * String id, while every other id in this payload is an int. Comparing it with a
         * FillAreaListBean id needs a conversion first.
         */
        private String fillAreaId;

        /**
         * A single fill POI kept beside fillAreaList. Nothing links it to an entry in that list.
         */
        private int fillPoiId;
        private String fillPoiName;


        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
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

        public int getPoiId() {
            return poiId;
        }

        public void setPoiId(int poiId) {
            this.poiId = poiId;
        }

        public String getSourceAreaName() {
            return sourceAreaName;
        }

        public void setSourceAreaName(String sourceAreaName) {
            this.sourceAreaName = sourceAreaName;
        }

        public String getFillAreaId() {
            return fillAreaId;
        }

        public void setFillAreaId(String fillAreaId) {
            this.fillAreaId = fillAreaId;
        }

        public List<FillAreaListBean> getFillAreaList() {
            return fillAreaList;
        }

        public void setFillAreaList(List<FillAreaListBean> fillAreaList) {
            this.fillAreaList = fillAreaList;
        }

        /**
         * Static nested entry holding one fill area's POI id, POI name and scope id.
         */
        public static class FillAreaListBean {

            private int poiId;
            private int fillAreaScopeId;
            private String poiName;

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
}
