/*
 * Read-only container of two StpList lists, stpList and scpList, which share one element type,
 * plus the material rows of the same detail.
 */
package com.selrelin.jiading.model.materials;

import java.util.List;

public class BackCourtCheckPartDetailBean {
    private List<StpList> stpList;
    /**
     * Has the same element type as stpList, so the two lists are told apart only by field.
     */
    private List<StpList> scpList;

    private List<BackCourtCheckPartDetailMaterialList> materialList;

    public List<StpList> getStpList() {
        return stpList;
    }

    public List<StpList> getScpList() {
        return scpList;
    }

    public List<BackCourtCheckPartDetailMaterialList> getMaterialList() {
        return materialList;
    }
}
