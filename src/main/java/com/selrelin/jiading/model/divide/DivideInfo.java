/*
 * Describes one section with its stump range, centre stump, design concrete mark and amounts,
 * short name and code. It also holds three nested lists: EngineeringDesignItem structure
 * parameters, DivideItemInfo children and DesignArg quantities. Fields are set and read through
 * plain accessors with no validation or cross-field checks, and the lists are stored and returned
 * as the same references.
 */
package com.selrelin.jiading.model.divide;

import java.util.List;

public class DivideInfo {
    //标段信息
    //开始桩号
    private String beginStump = "";
    //结束桩号
    private String endStump = "";
    //标段中心桩号
    private String centerStump;
    //设计砼标号
    private String concreteDesignMark;
    //设计砼
    private double designConcrete;
    //设计钢筋
    private double designSteelBar;
    //标段简称，位置名称
    private String engineeringShortName;
    //标段代码
    private String engineeringCode;
    //设计内容（设计标段结构参数）
    private List<EngineeringDesignItem> structure;
    //标段子台账树
    private List<DivideItemInfo> child;
    //设计方量列表
    private List<DesignArg> designArgs;

    /**
     * Design concrete, like design steel bar, defaults to 0.0 when never set.
     */
    public double getDesignConcrete() {
        return designConcrete;
    }

    public void setDesignConcrete(double designConcrete) {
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

    public double getDesignSteelBar() {
        return designSteelBar;
    }

    public void setDesignSteelBar(double designSteelBar) {
        this.designSteelBar = designSteelBar;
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

    public List<EngineeringDesignItem> getStructure() {
        return structure;
    }

    public void setStructure(List<EngineeringDesignItem> structure) {
        this.structure = structure;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; it
     * is null until setChild runs.
     */
    public List<DivideItemInfo> getChild() {
        return child;
    }

    public void setChild(List<DivideItemInfo> child) {
        this.child = child;
    }

    public List<DesignArg> getDesignArgs() {
        return designArgs;
    }

    public void setDesignArgs(List<DesignArg> designArgs) {
        this.designArgs = designArgs;
    }

    /**
     * Returns "" rather than null until setBeginStump is called, because the field starts as the
     * empty string, unlike every other reference field here; passing null to the setter removes
     * that guarantee.
     */
    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    /**
     * Starts as "" for the same reason as the begin stump.
     */
    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }
}
