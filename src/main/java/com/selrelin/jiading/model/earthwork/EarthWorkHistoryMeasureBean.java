/*
 * Read-only record of one past measurement: an id, the time it was added, image strings,
 * per-ledger progress and the measured coordinate points. Fields have getters only, and each list
 * getter returns the stored list itself.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

public class EarthWorkHistoryMeasureBean {
    private String uuid;
    private String addTime;
    private List<String> images;
    private List<ConstructionSchedule> constructionSchedule;
    private List<EarthWorkMeasureListBean> coordinate;

    public String getUuid() {
        return uuid;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<String> getImages() {
        return images;
    }

    public List<ConstructionSchedule> getConstructionSchedule() {
        return constructionSchedule;
    }

    public List<EarthWorkMeasureListBean> getCoordinate() {
        return coordinate;
    }

    /**
     * Pairs a ledger name and unit with a running total and the amount for this measurement. As a
     * non-static inner class, it holds a reference to its outer object.
     */
    public class ConstructionSchedule{
        private String ledgerName;
        private String unit;
        private double total;
        private double thisNum;

        public String getUnit() {
            return unit;
        }

        public String getLedgerName() {
            return ledgerName;
        }

        public double getThisNum() {
            return thisNum;
        }

        public double getTotal() {
            return total;
        }
    }
}
