/*
 * Holds one machine and the person taking orders for it, with its capacity, capacity unit and a
 * selection flag. Gson fills the fields from JSON, including the alternate unit key, and
 * Serializable lets the whole object be passed between components. getUnit is the only accessor
 * that guards against null.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

public class CarInfo implements Serializable {

    /**
     * Starts as "" so a record whose JSON lacks mechanicalName reads as empty rather than null. An
     * explicit JSON null or setMechanicalName(null) still stores null, since this getter does no
     * check.
     */
    private String mechanicalName = "";

    /**
     * Swaps a null unit for "" and stores it back, so the caller and any later read get the same
     * empty string.
     */
    public String getUnit() {
        if (unit==null){
            unit="";
        }
        return unit;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Gson accepts either the key "unit" or "capacityUnit" here and writes it back out as "unit".
     */
    @SerializedName(value = "unit",alternate = "capacityUnit")
    private String unit="";

    /**
     * capacity : 15
     * unit : 方
     */

    private float capacity;

    /**
     * Defaults to false and is set through setChoosed and read through isChoosed. It holds
     * selection state and is not derived from the other fields.
     */
    private boolean isChoosed;

    /**
     * accountId : 接单人员id
     * mechanicalId : 机械id
     * mechanicalCode : 机械code
     * mechanicalName : 机械名称
     * mechanicalImages : 机械图片路径
     * mechanicalIcon : 机械Icon路径
     * realName : 接单人员名称
     */

    private int accountId;
    private int mechanicalId;
    /**
     * 机械类型code
     */
    @FieldLabel
    private String mechanicalCode;
    private String mechanicalImages;
    private String mechanicalIcon;
    private String realName;


    public int getAccountId() {
        return accountId;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public void setMechanicalImages(String mechanicalImages) {
        this.mechanicalImages = mechanicalImages;
    }

    public String getMechanicalIcon() {
        return mechanicalIcon;
    }

    public void setMechanicalIcon(String mechanicalIcon) {
        this.mechanicalIcon = mechanicalIcon;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public float getCapacity() {
        return capacity;
    }

    public void setCapacity(float capacity) {
        this.capacity = capacity;
    }
}
