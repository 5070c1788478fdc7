/*
 * Pairs one optional location record with an int count, and both classes only store and return
 * values. todayCount defaults to 0 and poiInfo stays null until set.
 */
package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;

public class SlagCarFinishFill implements Serializable {

    /**
     * SlagCarFinishPoiInfo is Serializable, so serializing this object while poiInfo is
     * non-null succeeds. With poiInfo null, it serializes.
     */
    private SlagCarFinishPoiInfo poiInfo;
    /**
     * The count lives on the outer object rather than inside SlagCarFinishPoiInfo, so it can be
     * read even when poiInfo is null.
     */
    private int todayCount;

    public SlagCarFinishPoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(SlagCarFinishPoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    /**
     * Its fields are a String and two ints, so it serializes on its own, and poiId and taskState
     * read 0 until set.
     */
    public static class SlagCarFinishPoiInfo implements Serializable {

        private String poiName;
        private int poiId;
        private int taskState;

        public int getTaskState() {
            return taskState;
        }

        public void setTaskState(int taskState) {
            this.taskState = taskState;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public int getPoiId() {
            return poiId;
        }

        public void setPoiId(int poiId) {
            this.poiId = poiId;
        }
    }
}
