/*
 * Read-only row holding an engineering code and name, a material weight as a double and its unit
 * string; it has no setters.
 */
package com.selrelin.jiading.model.materials;

public class RawListConcreteEngineeringBean {
    private String engineeringCode;
    private String engineeringName;
    private double materialWeight;
    private String unit;

    public String getEngineeringName() {
        return engineeringName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getUnit() {
        return unit;
    }

    public double getMaterialWeight() {
        return materialWeight;
    }

}
