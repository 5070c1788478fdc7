/*
 * Holds four Strings describing one proportion, with plain accessors and Serializable support;
 * proportionName is the one field carrying annotations.
 */
package com.selrelin.jiading.model.pouringmanage;

import com.google.gson.annotations.Expose;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

/**
 * 道路拌合厂配比
 */
public class RoadMixSameDayProportBean implements Serializable {

    public String proportionCode;
    /**
     * The only field with Expose: if the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation, it is the only field read or written and the other
     * three stay null. It is also the only field marked FieldLabel.
     */
    @FieldLabel
    @Expose
    public String proportionName;
    public String concreteMark;
    public String concreteDesginSlump;

    public String getProportionCode() {
        return proportionCode;
    }

    public void setProportionCode(String proportionCode) {
        this.proportionCode = proportionCode;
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

    public String getConcreteDesginSlump() {
        return concreteDesginSlump;
    }

    public void setConcreteDesginSlump(String concreteDesginSlump) {
        this.concreteDesginSlump = concreteDesginSlump;
    }
}
