/*
 * Detail of one item: ids for the item and its process, engineering and process names, a stump
 * range, a lat/lng position, type, state, used time, finish time and progress lists. Each list
 * holds SpeedListBean rows, one per ledger, with ratio, complete, design and total amounts. Each
 * history entry groups such rows with a uuid, a time and image strings. The outer class and
 * HistorySpeedList have getters only, and their list getters return the stored lists themselves.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

/**
 * 未完成计量详情对象
 */
public class EarthWorkUnfinishedDetailBean {

    /**
     * Only ratio and the three amounts have setters; ledger name, code and unit can only be read.
     */
    public class SpeedListBean {

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        /**
         * Stored as given; nothing here derives it from completeNum and designNum.
         */
        private double ratio;
        private String ledgerName;
        private String ledgerCode;
        private String unit;
        private double completeNum;
        private double designNum;
        private double totalNum;

        public void setCompleteNum(double completeNum) {
            this.completeNum = completeNum;
        }

        /**
         * Takes a float and widens it into the double field, so 0.1f is stored as
         * 0.10000000149011612.
         */
        public void setDesignNum(float designNum) {
            this.designNum = designNum;
        }

        /**
         * Widens a float the same way as setDesignNum.
         */
        public void setTotalNum(float totalNum) {
            this.totalNum = totalNum;
        }

        public double getTotalNum() {
            return totalNum;
        }

        public String getLedgerName() {
            return ledgerName;
        }

        public String getLedgerCode() {
            return ledgerCode;
        }

        public String getUnit() {
            return unit;
        }

        public double getCompleteNum() {
            return completeNum;
        }

        public double getDesignNum() {
            return designNum;
        }
    }

    /**
     * Both this and id are longs, unlike the int type, state and usedTime.
     */
    private long processId;
    private String beginStump;
    private String endStump;
    private double lat;
    private double lng;
    private int type;
    private long id;
    private int state;
    private int usedTime;
    private String engineeringName;
    private String engineeringCode;
    private String processName;
    private String realName;
    private String finishTime;
    /**
     * Kept separately from currentSpeedList; both hold the same row type and are returned as the
     * same list objects, not copies.
     */
    private List<SpeedListBean> speedList;
    //当前施工进度
    private List<SpeedListBean> currentSpeedList;
    //历史工点信息
    private List<HistorySpeedList> historySpeedList;

    public long getProcessId() {
        return processId;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<HistorySpeedList> getHistorySpeedList() {
        return historySpeedList;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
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

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getProcessName() {
        return processName;
    }

    public String getRealName() {
        return realName;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public List<SpeedListBean> getSpeedList() {
        return speedList;
    }

    public List<SpeedListBean> getCurrentSpeedList() {
        return currentSpeedList;
    }

    /**
     * Non-static inner class holding one history snapshot: a uuid, a time, image strings and its
     * own ledger rows.
     */
    public class HistorySpeedList {
        public List<SpeedListBean> getLedgerList() {
            return ledgerList;
        }

        private List<SpeedListBean> ledgerList;

        public String getAddTime() {
            return addTime;
        }

        public String getUuid() {
            return uuid;
        }

        private String uuid;
        private String addTime;

        public List<String> getImgList() {
            return imgList;
        }

        private List<String> imgList;
    }

}
