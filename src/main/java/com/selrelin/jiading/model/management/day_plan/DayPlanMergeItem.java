/*
 * Represents one entry inside a merged day plan: a site's code, name, coordinates and distance, a
 * process code, a stump and mark, a selection flag and a list of KeyValue attributes. Most members
 * are plain accessors. getDesignValue is the one with logic: when the stored design value is
 * negative it falls back to the "designConcrete" attribute and writes what it finds back into the
 * field.
 */
package com.selrelin.jiading.model.management.day_plan;

import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class DayPlanMergeItem {

    /**
     * Starts at 0, so getDesignValue does no attribute lookup until something sets this field
     * negative.
     */
    private float designConcrete = 0;
    private String distance;
    private String engineeringCode;
    private String engineeringShortName;
    private double lat;
    private double lng;
    private String processCode;
    private String centerStump;
    private String concreteDesignMark;
    private boolean isChecked = false;
    private List<KeyValue> attr;

    public float getDesignConcrete() {
        return designConcrete;
    }

    /**
     * Returns designConcrete, but only when that value is below zero and attr has entries does it
     * first scan for the first attribute keyed "designConcrete". For example, with designConcrete
     * at -1 and no matching key, -1 comes back and the scan repeats on every call.
     */
    public float getDesignValue() {
        if (designConcrete < 0 && attr != null && attr.size() != 0) {
            for (KeyValue attr : attr) {
                if ("designConcrete".equals(attr.getKey())) {
                    // A getter with a side effect: the parsed value replaces the field, with -1
                    // passed as the fallback. A non-negative result stops later lookups, while a
                    // negative result keeps the lookup active on the next call.
                    designConcrete = ToolUtils.parseFloatOrDefault(attr.getValue(), -1);
                    break;
                }
            }
        }
        return designConcrete;
    }

    public void setDesignConcrete(float designConcrete) {
        this.designConcrete = designConcrete;
    }

    public String getCenterStump() {
        return centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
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

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<KeyValue> getAttr() {
        return attr;
    }

    public void setAttr(List<KeyValue> attr) {
        this.attr = attr;
    }
}
