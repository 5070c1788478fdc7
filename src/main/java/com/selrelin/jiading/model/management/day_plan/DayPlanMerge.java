/*
 * Holds one merged day-plan group for Gson: a design capacity, a site's identity and location
 * fields, an operator and mark, and the DayPlanMergeItem entries grouped under it. Every member is
 * a plain getter or setter with no logic, so callers fill and read the fields directly. The nested
 * MergeItemsBean carries a smaller set of the same location fields (distance, code, short name,
 * coordinates) as a separate shape.
 */
package com.selrelin.jiading.model.management.day_plan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DayPlanMerge {

    /**
     * When Gson reads JSON, either "designCapacity" or "designConcrete" fills this field, and on
     * write it is emitted as "designCapacity". If neither key appears, the value stays 0.
     */
    @SerializedName(value = "designCapacity", alternate = {"designConcrete"})
    private float designCapacity = 0;
    private String optPerson;
    private String concreteDesignMark;
    private double lng;
    private String engineeringShortName;
    private String engineeringCode;
    private String proDeptId;
    private double lat;
    /**
     * Stays null unless a setter or the JSON supplies it, so code that walks the items must handle
     * null.
     */
    private List<DayPlanMergeItem> mergeItems;

    public String getOptPerson() {
        return optPerson;
    }

    public void setOptPerson(String optPerson) {
        this.optPerson = optPerson;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getProDeptId() {
        return proDeptId;
    }

    public void setProDeptId(String proDeptId) {
        this.proDeptId = proDeptId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public List<DayPlanMergeItem> getMergeItems() {
        return mergeItems;
    }

    public void setMergeItems(List<DayPlanMergeItem> mergeItems) {
        this.mergeItems = mergeItems;
    }

    public float getDesignCapacity() {
        return designCapacity;
    }

    public void setDesignCapacity(float designCapacity) {
        this.designCapacity = designCapacity;
    }

    /**
     * A static nested class, so it holds no reference to an enclosing DayPlanMerge. Unlike
     * DayPlanMergeItem, it keeps distance as a String beside the two coordinates.
     */
    public static class MergeItemsBean {
        private String distance;
        private String engineeringCode;
        private String engineeringShortName;
        private double lat;
        private double lng;

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
