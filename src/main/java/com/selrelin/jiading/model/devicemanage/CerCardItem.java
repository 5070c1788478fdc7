/*
 * Carries one parameter entry as String fields plus an int id and an int ordering number, with one
 * getter and one setter per field and no other logic. Every String starts null and both ints start
 * at 0 until set. parsReallyValue and parsDefault are kept separately, so nothing here falls back
 * to the default when the actual value is null.
 */
package com.selrelin.jiading.model.devicemanage;

public class CerCardItem {
    private String parsReallyValue;//实际值
    private String parsDefault;//默认值
    private String field;//英文名称
    private String parsKey;//中文名称
    private String parsType;//当前值类型
    private int id;
    private String parentParsKey;//是否和其他选项关联
    /**
     * A primitive int, so an item never given a value reads 0; nothing in this class sorts by it.
     */
    private int stepSortNum;//调整选项顺序的参数
    /**
     * Set and read independently of parsKey and field; nothing copies one into another.
     */
    private String parsName;

    public String getParsReallyValue() {
        return parsReallyValue;
    }

    public void setParsReallyValue(String parsReallyValue) {
        this.parsReallyValue = parsReallyValue;
    }

    public String getParsDefault() {
        return parsDefault;
    }

    public void setParsDefault(String parsDefault) {
        this.parsDefault = parsDefault;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getParsKey() {
        return parsKey;
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    public String getParsType() {
        return parsType;
    }

    public void setParsType(String parsType) {
        this.parsType = parsType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParentParsKey() {
        return parentParsKey;
    }

    public void setParentParsKey(String parentParsKey) {
        this.parentParsKey = parentParsKey;
    }

    public int getStepSortNum() {
        return stepSortNum;
    }

    public void setStepSortNum(int stepSortNum) {
        this.stepSortNum = stepSortNum;
    }

    public String getParsName() {
        return parsName;
    }

    public void setParsName(String parsName) {
        this.parsName = parsName;
    }
}
