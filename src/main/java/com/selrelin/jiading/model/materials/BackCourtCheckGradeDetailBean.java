/*
 * Read-only totals for one grade: amounts taken in, held, consumed, theoretical use and surplus,
 * their unit, and per-concrete-mark rows.
 */
package com.selrelin.jiading.model.materials;

import java.util.List;

public class BackCourtCheckGradeDetailBean {
    private float putIn;//油机余料调入
    private float inventory;//库存量
    private float callOut;//消耗

    /**
     * No amount is derived here; each getter returns the stored float as received.
     */
    private float actual;//配合比理论消耗
    private float surplus;//余料
    private String unit;

    public float getActual() {
        return actual;
    }

    public float getCallOut() {
        return callOut;
    }

    public float getSurplus() {
        return surplus;
    }

    public float getPutIn() {
        return putIn;
    }

    public float getInventory() {
        return inventory;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Declared after the getters but an ordinary field like the others; null if the data has no
     * such rows.
     */
    private List<ConcreteMarkMaterialList> concreteMarkMaterialList;

    public List<ConcreteMarkMaterialList> getConcreteMarkMaterialList() {
        return concreteMarkMaterialList;
    }
}
