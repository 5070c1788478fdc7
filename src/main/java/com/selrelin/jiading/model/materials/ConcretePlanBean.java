/*
 * Holds two lists side by side, one of PlanedPurchaseData records and one of
 * ShouldConcreteProRecord records, with a getter and setter for each; it has no logic and does not
 * relate the two lists.
 */
package com.selrelin.jiading.model.materials;

import java.util.List;

public class ConcretePlanBean {
    private List<PlanedPurchaseData> materialConcreteRecordList;

    /**
     * Either list stays null until its setter is called, so callers must check before iterating.
     */
    private List<ShouldConcreteProRecord> shoudConcreteProRecord;

    public List<PlanedPurchaseData> getMaterialConcreteRecordList() {
        return materialConcreteRecordList;
    }

    public void setMaterialConcreteRecordList(List<PlanedPurchaseData> materialConcreteRecordList) {
        this.materialConcreteRecordList = materialConcreteRecordList;
    }

    public List<ShouldConcreteProRecord> getShoudConcreteProRecord() {
        return shoudConcreteProRecord;
    }

    public void setShoudConcreteProRecord(List<ShouldConcreteProRecord> shoudConcreteProRecord) {
        this.shoudConcreteProRecord = shoudConcreteProRecord;
    }
}
