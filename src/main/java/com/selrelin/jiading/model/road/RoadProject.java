/*
 * Holds one set of road material test data: several densities and contents as doubles, concrete
 * and proportion name and code strings, a defaultState number, and a list of ProjectMaterial
 * entries. Gson fills the list from either "list" or "materialList", and the other fields by their
 * own names. It has no logic; the accessors only read and write the fields, some of which are
 * declared below their getters.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoadProject {

    /*** 实测最大干密度*/
    private double actualMaxDensity;
    /*** 最佳含水量*/
    private double bestMoistureContent;
    /*** 最佳沥青含量*/
    private double bestPitchContent;
    /*** 表观密度*/
    private double bulkDensity;

    /**
     * Written back as "list"; if a payload has both keys, the one read last wins. It stays null
     * when neither key is present.
     */
    @SerializedName(alternate = {"materialList"}, value = "list")
    private List<ProjectMaterial> list;
    /**
     * 最大干密度
     */
    private double maxDoDensity;

    /**
     * A plain int that defaults to 0; nothing here limits the values it can hold.
     */
    private int defaultState;

    public String getConcreteAbbreviationName() {
        return concreteAbbreviationName;
    }

    public void setConcreteAbbreviationName(String concreteAbbreviationName) {
        this.concreteAbbreviationName = concreteAbbreviationName;
    }

    /**
     * With no SerializedName, Gson maps this field by its own name, concreteDesginSlump.
     */
    public String getConcreteDesginSlump() {
        return concreteDesginSlump;
    }

    public void setConcreteDesginSlump(String concreteDesginSlump) {
        this.concreteDesginSlump = concreteDesginSlump;
    }

    public String getConcreteMark() {
        return concreteMark;
    }

    public void setConcreteMark(String concreteMark) {
        this.concreteMark = concreteMark;
    }

    public String getConcreteMaterialCode() {
        return concreteMaterialCode;
    }

    public void setConcreteMaterialCode(String concreteMaterialCode) {
        this.concreteMaterialCode = concreteMaterialCode;
    }

    public String getConcreteProportionName() {
        return concreteProportionName;
    }

    public void setConcreteProportionName(String concreteProportionName) {
        this.concreteProportionName = concreteProportionName;
    }

    public String getConcreteTypeName() {
        return concreteTypeName;
    }

    public void setConcreteTypeName(String concreteTypeName) {
        this.concreteTypeName = concreteTypeName;
    }

    /**
     * The field is declared just below, and the matching setter comes after getProportionName.
     */
    public String getProportionCode() {
        return proportionCode;
    }

    /**
     * All eight strings are null until set or parsed, and they are stored as given, with no format
     * check.
     */
    private String concreteAbbreviationName;
    private String concreteDesginSlump;
    private String concreteMark;
    private String concreteMaterialCode;
    private String concreteProportionName;
    private String concreteTypeName;
    private String proportionCode;
    private String proportionName;

    public String getProportionName() {
        return proportionName;
    }

    public void setProportionCode(String proportionCode) {
        this.proportionCode = proportionCode;
    }

    public void setProportionName(String proportionName) {
        this.proportionName = proportionName;
    }

    /**
     * Like the other four doubles, this returns 0.0 when the value was never set or parsed, which
     * cannot be told apart from a real zero reading.
     */
    public double getActualMaxDensity() {
        return actualMaxDensity;
    }

    public void setActualMaxDensity(double actualMaxDensity) {
        this.actualMaxDensity = actualMaxDensity;
    }

    public double getBestMoistureContent() {
        return bestMoistureContent;
    }

    public void setBestMoistureContent(double bestMoistureContent) {
        this.bestMoistureContent = bestMoistureContent;
    }

    public double getBestPitchContent() {
        return bestPitchContent;
    }

    public void setBestPitchContent(double bestPitchContent) {
        this.bestPitchContent = bestPitchContent;
    }

    public double getBulkDensity() {
        return bulkDensity;
    }

    public void setBulkDensity(double bulkDensity) {
        this.bulkDensity = bulkDensity;
    }

    public double getMaxDoDensity() {
        return maxDoDensity;
    }

    public void setMaxDoDensity(double maxDoDensity) {
        this.maxDoDensity = maxDoDensity;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }

    public List<ProjectMaterial> getList() {
        return list;
    }

    /**
     * Stores the given list reference, so the caller and this object share one list.
     */
    public void setList(List<ProjectMaterial> list) {
        this.list = list;
    }
}
