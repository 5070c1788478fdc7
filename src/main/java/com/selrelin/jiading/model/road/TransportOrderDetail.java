/*
 * Carries the full detail of one transport order as read by Gson: driver and vehicle, load,
 * material, stumps, transport and receiving times and durations, and an attachment. Three getters
 * substitute a placeholder when their field holds nothing, and they store it back. getUnit turns
 * null into an empty string, getReceivingName turns null or empty into "无", and getDriverName
 * turns null or empty into "-". Every other getter returns its field as set, so time and duration
 * strings are never parsed here, and unset ints and floats read as 0. The class is Serializable,
 * and every field is a primitive or a String.
 */
package com.selrelin.jiading.model.road;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransportOrderDetail implements Serializable{


    /**
     * The id is a String, like the id in TransportCar.TransportOrder.
     */
    private   String id;//	运输订单ID
    private   int optAccountId;//	报单人ID
    /**
     * transTimeLen and receivingTimeLen stay as received strings and are not computed from the
     * begin, end or receiving times.
     */
    private   String transTimeLen;//	运输时长
    private   String concreteMark;//	混凝土型号
    private   String transBeginTime;//	运输开始时间
    private   String transEndTime;//	运输结束时间

    private   String receivingTime;//	收货时间
    private   String receivingTimeLen;//	收货时长
    private   int   receivingAccountId;//	收货人ID
    private   String  receivingName;//	收货人名

    private   int driverAccountId;// 司机ID带获取详情以此信息为主
    /**
     * Starts as "-" so a newly built detail already holds the placeholder; setDriverName can still
     * put null or "" here, which getDriverName turns back into "-".
     */
    private   String driverName = "-";//	司机名称
    private   String mechanicalName;//	搅拌车名称(名称，车牌)
    private   String mechanicalCode;
    private   int mechanicalId;//	搅拌车ID
    /**
     * mechanicalWeight, loadCapacity and capacity are floats that default to 0, and no total is
     * derived from them here, unlike TransportOrder.getTotalVolume.
     */
    private   float mechanicalWeight;//	搅拌车自重
    private   float loadCapacity;//	最大载量
    /**
     * Read from either "unit" or "capacityUnit", and written as "unit".
     */
    @SerializedName(alternate = {"capacityUnit"}, value = "unit")
    private    String unit= "";// 单位，加精方量为吨（t），磅数为m3
    private   String mixStation;//	混凝土或沥青编号
    private   String materialName;//	材料名称
    private   float  capacity;//	装载方量
    private   String beginStump;//	起始桩号
    private   String endStump;//	结束桩号
    private   String engineeringShortName;//	工程名称
    private   String attachment;//	附件



    public String getUnit() {

        // Only null is replaced, so an empty unit string is returned as is, unlike the two name
        // getters, which also treat "" as missing.
        if (unit== null){
            unit= "";
        }

        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getConcreteMark() {
        return concreteMark;
    }

    public void setConcreteMark(String concreteMark) {
        this.concreteMark = concreteMark;
    }

    public String getTransBeginTime() {
        return transBeginTime;
    }

    public void setTransBeginTime(String transBeginTime) {
        this.transBeginTime = transBeginTime;
    }

    public String getTransEndTime() {
        return transEndTime;
    }

    public void setTransEndTime(String transEndTime) {
        this.transEndTime = transEndTime;
    }

    public String getMixStation() {
        return mixStation;
    }

    public void setMixStation(String mixStation) {
        this.mixStation = mixStation;
    }

    public String getReceivingName() {


        // TextUtils.isEmpty is true for null and for a zero-length string, so both become "无",
        // while a string of spaces is kept.
        if (TextUtils.isEmpty(receivingName)){
            // Written back into the field, so later reads return the placeholder directly, and a
            // serialized copy carries it too.
            receivingName = "无";
        }
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public int getReceivingAccountId() {
        return receivingAccountId;
    }

    public void setReceivingAccountId(int receivingAccountId) {
        this.receivingAccountId = receivingAccountId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public float getCapacity() {
        return capacity;
    }

    public void setCapacity(float capacity) {
        this.capacity = capacity;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public int getDriverAccountId() {
        return driverAccountId;
    }

    public void setDriverAccountId(int driverAccountId) {
        this.driverAccountId = driverAccountId;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public float getMechanicalWeight() {
        return mechanicalWeight;
    }

    public void setMechanicalWeight(float mechanicalWeight) {
        this.mechanicalWeight = mechanicalWeight;
    }

    public float getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(float loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public String getDriverName() {

        // Same rule as getReceivingName, with "-" as the placeholder that replaces null or "" and
        // is stored back.
        if (TextUtils.isEmpty(driverName)){
            driverName = "-";
        }

        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOptAccountId() {
        return optAccountId;
    }

    public void setOptAccountId(int optAccountId) {
        this.optAccountId = optAccountId;
    }

    public String getTransTimeLen() {
        return transTimeLen;
    }

    public void setTransTimeLen(String transTimeLen) {
        this.transTimeLen = transTimeLen;
    }

    public String getReceivingTime() {
        return receivingTime;
    }

    public void setReceivingTime(String receivingTime) {
        this.receivingTime = receivingTime;
    }

    public String getReceivingTimeLen() {
        return receivingTimeLen;
    }

    public void setReceivingTimeLen(String receivingTimeLen) {
        this.receivingTimeLen = receivingTimeLen;
    }
}
