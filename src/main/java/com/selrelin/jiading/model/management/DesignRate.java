/*
 * Holds one mix-design record: a name, strength grade and slump, the per-ingredient amounts, a
 * default flag and bookkeeping fields. Gson maps it from JSON. Several fields take an alternate
 * key, so records from two differently named responses can fill the same class. Apart from
 * isDefault(), it only stores values.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

//"designName": "string",
//"cuguliao1": 0,
//"cuguliao2": 0,
//"cuguliao3": 0,
//"desginSlump": "string",
//"designStrength": "string",
//"fenmeihui": 0,
//"isDefaultChoose": 0,
//"shuini": 0,
//"waijiaji": 0,
//"xiguliao": 0,
//"proCode": 0
public class DesignRate extends BaseObject {
    private int id;

    /**
     * An int here, matching the numeric proCode in the sample above. A non-integer value for this
     * key would not parse into it.
     */
    private int proCode;

    //配合比名称
    @SerializedName(value = "designName", alternate = "mixPropName")
    private String designName;

    //强度等级
    @SerializedName(value = "designStrength", alternate = "concreteMark")
    private String designStrength;

    //坍落度
    private String desginSlump;

    /**
     * Ingredient amounts are floats and default to 0 when their key is absent, so a missing value
     * cannot be told apart from a true zero.
     */
    private float shuini;//水泥
    private float fenmeihui;  //粉煤灰
    private float xiguliao;   //细骨料
    private float cuguliao1;//粗骨料1
    private float cuguliao2;//粗骨料2
    private float cuguliao3;//粗骨料3

    /**
     * Filled from "water" or "shui"; it is written back as "water".
     */
    @SerializedName(value = "water", alternate = "shui")
    private float water;//水

    private float waijiaji; //外加剂

    private int writeAccountId;

    //是否为默认选择
    @SerializedName(value = "isDefault", alternate = "isDefaultChoose")
    private int isDefault;

    /**
     * Kept as raw text; it is not parsed into a date here.
     */
    private String addTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProCode() {
        return proCode;
    }

    public void setProCode(int proCode) {
        this.proCode = proCode;
    }

    public String getDesignName() {
        return designName;
    }

    public String getDesignStrength() {
        return designStrength;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public void setDesignStrength(String designStrength) {
        this.designStrength = designStrength;
    }

    public String getDesginSlump() {
        return desginSlump;
    }

    public void setDesginSlump(String desginSlump) {
        this.desginSlump = desginSlump;
    }

    public float getShuini() {
        return shuini;
    }

    public void setShuini(float shuini) {
        this.shuini = shuini;
    }

    public float getFenmeihui() {
        return fenmeihui;
    }

    public void setFenmeihui(float fenmeihui) {
        this.fenmeihui = fenmeihui;
    }

    public float getXiguliao() {
        return xiguliao;
    }

    public void setXiguliao(float xiguliao) {
        this.xiguliao = xiguliao;
    }

    public float getCuguliao1() {
        return cuguliao1;
    }

    public void setCuguliao1(float cuguliao1) {
        this.cuguliao1 = cuguliao1;
    }

    public float getCuguliao2() {
        return cuguliao2;
    }

    public void setCuguliao2(float cuguliao2) {
        this.cuguliao2 = cuguliao2;
    }

    public float getCuguliao3() {
        return cuguliao3;
    }

    public void setCuguliao3(float cuguliao3) {
        this.cuguliao3 = cuguliao3;
    }

    public float getWaijiaji() {
        return waijiaji;
    }

    public void setWaijiaji(float waijiaji) {
        this.waijiaji = waijiaji;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public int getWriteAccountId() {
        return writeAccountId;
    }

    public void setWriteAccountId(int writeAccountId) {
        this.writeAccountId = writeAccountId;
    }

    /**
     * Returns the raw flag as received, for example 2.
     */
    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Treats any nonzero flag as the default choice, so 1 and 2 both return true and only 0
     * returns false.
     */
    public boolean isDefault() {
        return isDefault != 0;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }


}
