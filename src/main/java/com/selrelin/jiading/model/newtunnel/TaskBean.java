/*
 * Serializable description of one excavation task, mapped from JSON through Gson annotations. It
 * holds the project code and short name, the type code and type names, the stake range and prefix,
 * the creation time and a split flag. Being Serializable, it can travel in Android Intent extras
 * or bundles between screens. It has accessors only and no logic.
 */
package com.selrelin.jiading.model.newtunnel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description :开挖任务Bean
 */
public class TaskBean implements Serializable {
    /**
     * Starts at 0 until set or filled from JSON.
     */
    private long id;
    private String engineeringCode;
    private String engineeringShortName;
    private String engineeringTypeCode;/*工程类型编码*/
    private String beginStump;     /*起始桩号*/
    private String endStump;       /*结束桩号*/
    private String addTime;
    /**
     * Gson writes the key isMapSplit and also accepts isMaySplit on input, so either key fills
     * this flag. If neither key is present the flag stays false.
     */
    @SerializedName(value = "isMapSplit", alternate = {"isMaySplit"})
    private boolean isMapSplit;
    private String stumpPrefix;     /*tag 桩号前缀*/
    /**
     * Stays null unless set. The getter returns the stored list itself, so changes made through it
     * alter this bean.
     */
    private List<String> engineeringTypeNameList;//代表所有类型

    public boolean isMapSplit() {
        return isMapSplit;
    }

    /**
     * The setter drops the is prefix (setMapSplit) while the getter keeps it, following the usual
     * boolean-property naming.
     */
    public void setMapSplit(boolean mapSplit) {
        isMapSplit = mapSplit;
    }

    public String getStumpPrefix() {
        return stumpPrefix;
    }

    public void setStumpPrefix(String stumpPrefix) {
        this.stumpPrefix = stumpPrefix;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public void setEngineeringTypeCode(String engineeringTypeCode) {
        this.engineeringTypeCode = engineeringTypeCode;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public List<String> getEngineeringTypeNameList() {
        return engineeringTypeNameList;
    }

    public void setEngineeringTypeNameList(List<String> engineeringTypeNameList) {
        this.engineeringTypeNameList = engineeringTypeNameList;
    }
}
