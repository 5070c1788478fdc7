/*
 * Holds one concrete mix record as eight String fields plus a list of its materials, each material
 * being an inner MaterialList object with seven String fields. Every field is public and also has
 * a getter and setter, so direct field access and accessor calls read and write the same value.
 * Nothing is parsed or checked: quantities, times and codes stay as the Strings they were given,
 * and an unset field reads null. MaterialList adds a toString that prints all seven of its fields
 * in one line.
 */
package com.selrelin.jiading.model.pouringmanage;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-arg one leaves every field null until a setter or
 * direct assignment fills it.
 */
public class ComMixDetailBean extends BaseObject {

    public String concreteMaterialCode;
    public String proportionName;
    public String concreteMark;
    public String proportionCode;
    public String concreteTypeName;
    public String concreteProportionName;
    public String concreteAbbreviationName;
    /**
     * The field keeps the spelling concreteDesginSlump, and its getter and setter use the same
     * spelling.
     */
    public String concreteDesginSlump;
    /**
     * Null until set; getMaterialList returns this same list object, so changes a caller makes to
     * it show up in this bean.
     */
    public List<MaterialList> materialList;

    public String getConcreteMaterialCode() {
        return concreteMaterialCode;
    }

    public void setConcreteMaterialCode(String concreteMaterialCode) {
        this.concreteMaterialCode = concreteMaterialCode;
    }

    public String getProportionName() {
        return proportionName;
    }

    public void setProportionName(String proportionName) {
        this.proportionName = proportionName;
    }

    public String getConcreteMark() {
        return concreteMark;
    }

    public void setConcreteMark(String concreteMark) {
        this.concreteMark = concreteMark;
    }

    public String getProportionCode() {
        return proportionCode;
    }

    public void setProportionCode(String proportionCode) {
        this.proportionCode = proportionCode;
    }

    public String getConcreteTypeName() {
        return concreteTypeName;
    }

    public void setConcreteTypeName(String concreteTypeName) {
        this.concreteTypeName = concreteTypeName;
    }

    public String getConcreteProportionName() {
        return concreteProportionName;
    }

    public void setConcreteProportionName(String concreteProportionName) {
        this.concreteProportionName = concreteProportionName;
    }

    public String getConcreteAbbreviationName() {
        return concreteAbbreviationName;
    }

    public void setConcreteAbbreviationName(String concreteAbbreviationName) {
        this.concreteAbbreviationName = concreteAbbreviationName;
    }

    public String getConcreteDesginSlump() {
        return concreteDesginSlump;
    }

    public void setConcreteDesginSlump(String concreteDesginSlump) {
        this.concreteDesginSlump = concreteDesginSlump;
    }

    public List<MaterialList> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialList> materialList) {
        this.materialList = materialList;
    }

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing ComMixDetailBean, so
     * code outside an instance must create one as outer.new MaterialList(...).
     */
    public class MaterialList extends BaseObject {

        public String materialName;
        public String materialCode;
        /**
         * designQuantity is a String, so any arithmetic on it needs parsing by the caller; the
         * constructor and setter accept any text.
         */
        public String designQuantity;
        public String addTime;
        public String unit;
        public String materialCategoryCode;
        public String materialCategoryName;

        /**
         * The only constructor, so all seven values must be given at creation; a null argument
         * simply stores null. The parameter order is name, code, design quantity, add time, unit,
         * category code, category name, which differs from the order of the getters below.
         */
        public MaterialList(String materialName, String materialCode, String designQuantity, String addTime,
                            String unit, String materialCategoryCode, String materialCategoryName) {
            this.materialName = materialName;
            this.materialCode = materialCode;
            this.designQuantity = designQuantity;
            this.addTime = addTime;
            this.unit = unit;
            this.materialCategoryCode = materialCategoryCode;
            this.materialCategoryName = materialCategoryName;
        }

        public String getMaterialCategoryCode() {
            return materialCategoryCode;
        }

        public void setMaterialCategoryCode(String materialCategoryCode) {
            this.materialCategoryCode = materialCategoryCode;
        }

        public String getMaterialCategoryName() {
            return materialCategoryName;
        }

        public void setMaterialCategoryName(String materialCategoryName) {
            this.materialCategoryName = materialCategoryName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public void setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
        }

        public String getDesignQuantity() {
            return designQuantity;
        }

        public void setDesignQuantity(String designQuantity) {
            this.designQuantity = designQuantity;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        @Override
        public String toString() {
            // String concatenation turns a null field into the text null, so an unset unit prints
            // as unit='null' with the quotes around it.
            return "MaterialList{" +
                    "materialName='" + materialName + '\'' +
                    ", materialCode='" + materialCode + '\'' +
                    ", designQuantity='" + designQuantity + '\'' +
                    ", addTime='" + addTime + '\'' +
                    ", unit='" + unit + '\'' +
                    ", materialCategoryCode='" + materialCategoryCode + '\'' +
                    ", materialCategoryName='" + materialCategoryName + '\'' +
                    '}';
        }
    }
}
