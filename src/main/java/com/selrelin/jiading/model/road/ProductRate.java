/*
 * Models a production mix-rate record: concrete mark and slump, code, creation time, id, density
 * and best-content figures, and a list of RoadRateItem entries. It extends BaseObject and adds
 * plain accessors. The list field sits at the end of the class with a Gson name mapping.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class ProductRate extends BaseObject {

    private String concreteMark;
    private String concreteSlump;
    private String proCode;
    /**
     * Kept as a string, so any date handling falls to the caller.
     */
    private String addTime;
    private int id;
    /**
     * The density and best-content values are doubles defaulting to 0.0, so a missing key and a
     * real zero read the same.
     */
    private double bulkDensity;
    private double actualMaxDensity;
    private double maxDoDensity;
    private double bestPitchContent;
    private double bestMoistureContent;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getConcreteMark() {
        return concreteMark;
    }

    public void setConcreteMark(String concreteMark) {
        this.concreteMark = concreteMark;
    }

    public String getConcreteSlump() {
        return concreteSlump;
    }

    public void setConcreteSlump(String concreteSlump) {
        this.concreteSlump = concreteSlump;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    /**
     * Returns the list as stored. Gson fills it from the key "list" or
     * "specificationsConstRatioMaterialEntities", and it stays null when neither is present.
     */
    public List<RoadRateItem> getList() {
        return list;
    }

    /**
     * Replaces the reference outright. The passed list is held, not copied, so later changes to it
     * show through getList.
     */
    public void setList(List<RoadRateItem> list) {
        this.list = list;
    }


    public double getBulkDensity() {
        return bulkDensity;
    }

    public void setBulkDensity(double bulkDensity) {
        this.bulkDensity = bulkDensity;
    }

    public double getActualMaxDensity() {
        return actualMaxDensity;
    }

    public void setActualMaxDensity(double actualMaxDensity) {
        this.actualMaxDensity = actualMaxDensity;
    }

    public double getMaxDoDensity() {
        return maxDoDensity;
    }

    public void setMaxDoDensity(double maxDoDensity) {
        this.maxDoDensity = maxDoDensity;
    }

    public double getBestPitchContent() {
        return bestPitchContent;
    }

    public void setBestPitchContent(double bestPitchContent) {
        this.bestPitchContent = bestPitchContent;
    }

    public double getBestMoistureContent() {
        return bestMoistureContent;
    }

    public void setBestMoistureContent(double bestMoistureContent) {
        this.bestMoistureContent = bestMoistureContent;
    }

    /**
     * specificationsConstRatioMaterialEntities : [{"remarks":"A","materialWeight":1,"stakeAver":11,"type":0},{"remarks":"B","materialWeight":2,"stakeAver":22,"type":0},{"remarks":"C","materialWeight":2,"stakeAver":33,"type":0}]
     */

    @SerializedName(value = "list",alternate = {"specificationsConstRatioMaterialEntities"})
    private List<RoadRateItem> list;




}
