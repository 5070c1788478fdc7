/*
 * Holds one engineering entry of a merged pour, the element type of PouringMergeEngineering's
 * mergeList, with only getters and setters. Fields stay null or 0 until set.
 */
package com.selrelin.jiading.model.pouring;

import com.selrelin.jiading.model.config.KeyValue;

import java.util.List;

public class MergeItem {

    private String engineeringShortName;
    private String engineeringCode;
    /**
     * The getter hands back the stored list itself, so edits to it change this item.
     */
    private List<KeyValue> attr;
    /**
     * Begin and end stumps are free strings; nothing here checks their order or format.
     */
    private String beginStump;
    private String endStump;
    /**
     * Planned volume is kept as text while the design volume is a double, so callers parse
     * planConcrete before any arithmetic with designConcrete.
     */
    private String planConcrete;
    private double designConcrete;

    public double getDesignConcrete() {
        return designConcrete;
    }

    public void setDesignConcrete(double designConcrete) {
        this.designConcrete = designConcrete;
    }

    public String getPlanConcrete() {
        return planConcrete;
    }

    public void setPlanConcrete(String planConcrete) {
        this.planConcrete = planConcrete;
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

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public List<KeyValue> getAttr() {
        return attr;
    }

    public void setAttr(List<KeyValue> attr) {
        this.attr = attr;
    }
}
