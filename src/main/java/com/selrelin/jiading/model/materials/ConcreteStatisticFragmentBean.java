/*
 * Read-only record of one concrete statistic row: material code and name, concrete mark, unit, who
 * applied and when, plus a procurement quantity and a used amount as doubles.
 */
package com.selrelin.jiading.model.materials;

/**
 * Has only getters and no explicit constructor, so its private fields keep their defaults (null or
 * 0.0) unless filled by reflection.
 */
public class ConcreteStatisticFragmentBean {
    private String materialCode;
    private String materialName;
    private String concreteMark;
    private String unit;
    private String applyTime;
    private String applyName;
    private double procurementQuantity;
    private double useConcrete;

    public String getConcreteMark() {
        return concreteMark;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getUnit() {
        return unit;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getApplyName() {
        return applyName;
    }

    public double getProcurementQuantity() {
        return procurementQuantity;
    }

    public double getUseConcrete() {
        return useConcrete;
    }
}
