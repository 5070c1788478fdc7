/*
 * Holds one material line of a tunnel list: engineering type, project code, rock level, lining
 * type, parameter name and code, specification, unit, quantity and applicable section. It is
 * Serializable, so lists of it can travel inside MaterialInfo and MaterialInfoDetail, and it
 * exposes only getters.
 */
package com.selrelin.jiading.model.tunnel;

public class ListMaterialInfo implements java.io.Serializable {
    private int id;

    private String engineeringTypeCode;
    private String engineeringTypeName;

    private String proCode;
    private String rockLevel;
    private String liningType;
    private String paramName;
    private String paramCode;
    private String specification;
    private String unit;
    /**
     * A double, so fractional amounts keep their decimals; an unfilled value reads as 0.0.
     */
    private double quantity;
    private String remake;
    private String projectType;
    /**
     * Kept as free text; nothing here parses it into stakes.
     */
    private String applicableSection;

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public String getEngineeringTypeName() {
        return engineeringTypeName;
    }

    public int getId() {
        return id;
    }

    public String getProCode() {
        return proCode;
    }

    public String getApplicableSection() {
        return applicableSection;
    }

    public String getRockLevel() {
        return rockLevel;
    }

    public String getLiningType() {
        return liningType;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamCode() {
        return paramCode;
    }

    public String getSpecification() {
        return specification;
    }

    public String getUnit() {
        return unit;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getRemake() {
        return remake;
    }
}
