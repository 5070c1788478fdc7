/*
 * Carries one ratio record as five strings (addTime, concreteMark, concreteSlump, id and proCode)
 * plus a list of EngMaterialListBean entries. The strings are public fields and also have getters
 * and setters, so either way of reaching them sees the same value. The list is private and can
 * only be reached through its accessors.
 */
package com.selrelin.jiading.model.management;

import java.util.List;

public class MixConstRatioBean {
    public String addTime;
    public String concreteMark;
    public String concreteSlump;
    public String id;

    /**
     * Null until set; the setter keeps the caller's list itself, so later changes to that list
     * show up here.
     */
    private List<EngMaterialListBean> specificationsConstRatioMaterialEntities;

    public List<EngMaterialListBean> getSpecificationsConstRatioMaterialEntities() {
        return specificationsConstRatioMaterialEntities;
    }

    public void setSpecificationsConstRatioMaterialEntities(List<EngMaterialListBean> specificationsConstRatioMaterialEntities) {
        this.specificationsConstRatioMaterialEntities = specificationsConstRatioMaterialEntities;
    }

    public String getConcreteMark() {
        return concreteMark;
    }

    public void setConcreteMark(String concreteMark) {
        this.concreteMark = concreteMark;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    /**
     * Declared after its accessors, which Java allows; like the other strings it starts null.
     */
    public String proCode;

    public String getConcreteSlump() {
        return concreteSlump;
    }

    public void setConcreteSlump(String concreteSlump) {
        this.concreteSlump = concreteSlump;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
