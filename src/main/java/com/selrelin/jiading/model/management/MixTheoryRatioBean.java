/*
 * Holds one theory mix ratio: two ratio names, a code, an abbreviation, a design slump and a
 * material list. Every field except id carries @Expose. With a Gson built using
 * excludeFieldsWithoutExposeAnnotation, id is therefore never read from or written to JSON and
 * stays 0 unless code sets it. Four fields are public as well as having accessors.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.Expose;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.util.List;

/**
 * 混凝土理论配合比
 */
public class MixTheoryRatioBean {

    private int id;
    //配合比名称(施工配合比)
    @FieldLabel
    @Expose
    private String proportionName;
    //配合比名称(提供配合比)
    @Expose
    private String concreteProportionName;

    //⑧混凝土代码
    @Expose
    public String proportionCode;
    //④砼缩写名称
    @Expose
    public String concreteAbbreviationName;

    @Expose
    public String concreteDesginSlump;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProportionName() {
        return proportionName;
    }

    public void setProportionName(String proportionName) {
        this.proportionName = proportionName;
    }

    public String getConcreteProportionName() {
        return concreteProportionName;
    }

    public void setConcreteProportionName(String concreteProportionName) {
        this.concreteProportionName = concreteProportionName;
    }

    public String getProportionCode() {
        return proportionCode;
    }

    public void setProportionCode(String proportionCode) {
        this.proportionCode = proportionCode;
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

    /**
     * The setter stores the given list by reference; the field is null until it is set or parsed.
     */
    public List<EngMaterialListBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<EngMaterialListBean> materialList) {
        this.materialList = materialList;
    }

    //材料集合
    @Expose
    public List<EngMaterialListBean> materialList;

}
