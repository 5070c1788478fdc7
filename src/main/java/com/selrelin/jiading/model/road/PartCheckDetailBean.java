/*
 * Read-only model of a part-check detail: stake range, centre stake and stake prefix for one
 * engineering item, plus lists of structure parameters, material ratios and material design
 * quantities. It has getters but no setters, so its fields are filled only by reflection, such as
 * a JSON parser, or from inside the class.
 */
package com.selrelin.jiading.model.road;

import java.util.List;

public class PartCheckDetailBean {
    private String endStump;
    private String beginStump;
    private String engineeringName;
    private String engineeringCode;
    private String stumpPrefix;
    private String centerStump;

    public String getCenterStump() {
        return centerStump;
    }

    public String getStumpPrefix() {
        return stumpPrefix;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public String getEndStump() {
        return endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    /**
     * The three lists are returned as stored, so each is null when the input omits it.
     */
    private List<StructureList> structureList;
    private List<MaterialRadioList> materialRadioList;
    private List<MaterialDesignList> materialDesignList;

    public List<StructureList> getStructureList() {
        return structureList;
    }

    public List<MaterialRadioList> getMaterialRadioList() {
        return materialRadioList;
    }

    public List<MaterialDesignList> getMaterialDesignList() {
        return materialDesignList;
    }

    /**
     * This and the other two list types are inner classes, not static, so each instance refers to
     * an enclosing PartCheckDetailBean. Each describes a single list element.
     */
    public class StructureList{
        private String structureParameterName;
        private String structureParameterCode;
        /**
         * Value and unit are strings, so the value is neither parsed nor checked here.
         */
        private String structureParameterValue;
        private String structureParameterUnit;

        public String getStructureParameterName() {
            return structureParameterName;
        }

        public String getStructureParameterCode() {
            return structureParameterCode;
        }

        public String getStructureParameterValue() {
            return structureParameterValue;
        }

        public String getStructureParameterUnit() {
            return structureParameterUnit;
        }
    }

    public class MaterialRadioList{
        /**
         * These names use underscores and carry no renaming annotation, so a field-name-based
         * mapper reads them from keys spelled the same way.
         */
        private String material_name;
        private String material_code;
        private String unit;
        private String ykRatio;
        private double materialWeight;
        private double ykQuantity;
        private float ckRatio;
        private float sjRadio;
        /**
         * Held as a string, while MaterialDesignList keeps designQuantity as a double, so the two
         * need parsing before they can be compared.
         */
        private String design_quantity;
        /**
         * This and lqMixMaterial default to false and have no setters, so they read true only when
         * the input supplies true.
         */
        private boolean swMixMaterial = false;

        public boolean isSwMixMaterial() {
            return swMixMaterial;
        }

        public boolean isLqMixMaterial() {
            return lqMixMaterial;
        }

        private boolean lqMixMaterial = false;

        public String getYkRatio() {
            return ykRatio;
        }

        public String getDesign_quantity() {
            return design_quantity;
        }

        public String getUnit() {
            return unit;
        }

        public String getMaterial_name() {
            return material_name;
        }

        public String getMaterial_code() {
            return material_code;
        }


        public double getMaterialWeight() {
            return materialWeight;
        }

        public float getCkRatio() {
            return ckRatio;
        }

        public float getSjRadio() {
            return sjRadio;
        }

        public double getYkQuantity() {
            return ykQuantity;
        }
    }

    public class MaterialDesignList{
        private String materialName;
        private String materialCode;
        private String unit;
        private double designQuantity;

        public String getMaterialName() {
            return materialName;
        }

        public String getUnit() {
            return unit;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public double getDesignQuantity() {
            return designQuantity;
        }
    }

}
