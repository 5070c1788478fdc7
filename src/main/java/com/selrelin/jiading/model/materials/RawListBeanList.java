/*
 * Pairs a list of material rows with a list of engineering rows, each with a getter and setter;
 * the two lists are independent and may differ in length.
 */
package com.selrelin.jiading.model.materials;

import java.util.List;

public class RawListBeanList {
    /**
     * Either list is null until its setter is called.
     */
    private List<RawListConcreteMaterialListBean> materialList;
    private List<RawListConcreteEngineeringBean> engineeringList;

    public List<RawListConcreteMaterialListBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<RawListConcreteMaterialListBean> materialList) {
        this.materialList = materialList;
    }

    public List<RawListConcreteEngineeringBean> getEngineeringList() {
        return engineeringList;
    }

    public void setEngineeringList(List<RawListConcreteEngineeringBean> engineeringList) {
        this.engineeringList = engineeringList;
    }
}
