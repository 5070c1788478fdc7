/*
 * Represents one transport order exchanged through Gson and handled on the client, extending
 * BaseObject. Besides plain fields, three getters patch or derive a value and store the result.
 * getUnit turns a null unit into an empty string, getStatus fills a missing status text from the
 * int state, and getTotalVolume fills a non-positive total from mechanicalWeight plus
 * loadCapacity. Because these results are written back, the first call fixes them: later changes
 * to state, weight or capacity do not reach status or totalVolume unless the cached field is reset
 * through its setter.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

public class TransportOrder extends BaseObject {


    /**
     * The enum has no behaviour of its own, and only the type field below holds a value of it.
     */
    public enum Type{
        NORMAL,EDIT,
        /**
         * 插入数据，中间位置，需要重新计算后面的订单
         */
        INSERT,
        INSERT_CLOSING_LINE, // 如果插入在末尾,这个是最后一个
    }
    /**
     * Starts as an empty string rather than null, so a freshly built order needs no null check
     * here unless setOddNum(null) is called.
     */
    private    String oddNum       = ""; // 订单编号
    private    String beginStump   ;//	起始桩号(K0+000)
    private    String endStump     ;//	结束桩号(K0+100)
    /**
     * 装载量
     */
    private    String carLoad	;// 搅拌车装载量
    /**
     * 车型编号
     */
    private    String carNum	;//  车型编号：String（WS200-1）
    /**
     * driverId and curCarWeight are set to 0 explicitly, which is the same as the Java default the
     * other numeric fields rely on.
     */
    private    int    driverId = 0;//司机ID
    private    int    mechanicalId;// 运输车ID(Int)
    private    String mechanicalCode; // 不为null时绑定，需要解绑
    private    float  loadCapacity;// 	运输容量
    private    float  mechanicalWeight;//	工程机械自重（t）
    private    float  totalVolume;// 	总容积(m3)
    private    float  curCarWeight = 0F; // 当前车身余额
    private    String deptName;// 部门名称
    private    String processCode;// 流程编号
    private    String status;// 	订单状态（详见枚举说明）
    private    String addTime;// 待确认添加时间
    private    String updateTime;// 	更新时间
    private    String attachment;//	附件
    /**
     * Read from either "unit" or "capacityUnit", and written as "unit".
     */
    @SerializedName(alternate = {"capacityUnit"}, value = "unit")
    private    String unit= "";// 单位，加精方量为吨（t），磅数为m3
    private    String engineeringCode;//	工程编号
    private    String engineeringShortName;//	工程名称
    private    int    state;//	订单状态（详见枚举说明）
    /**
     * Each new instance starts as NORMAL until setType changes it.
     */
    private    Type   type = Type.NORMAL;

    public String getUnit() {

        // setUnit(null) can still make the field null, so the getter replaces that with "" and
        // keeps it, and later reads skip the branch.
        if (unit== null){
            unit= "";
        }

        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }


    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(float loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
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

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }


    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getStatus() {
        // Only a null status is filled in, so a status string already present from setStatus or
        // deserialization takes precedence over state.
        if (status ==  null){
            // Maps states 0 to 8 to fixed labels; for example, state 3 stores and returns "运输中". A
            // state outside 0 to 8 matches no branch, so status stays null and null is returned.
            if (state == 0){
                status = "待确认";
            }else if (state == 1){
                status = "已接单";
            }else if (state == 2){
                status = "生产中";
            }else if (state == 3){
                status = "运输中";
            }else if (state == 4){
                status = "收料中";
            }else if (state == 5){
                status = "已完成";
            }else if (state == 6){
                status = "已驳回";
            }else if (state == 7){
                status = "已作废";
            }else if (state == 8){
                status = "已转单";
            }
        }
        // Since the label is stored in status, a later setState does not change it: state 3
        // followed by setState(5) still reads "运输中" until setStatus(null) clears it.
        return status;
    }

    public float getMechanicalWeight() {
        return mechanicalWeight;
    }

    public float getTotalVolume() {

        // Zero or a negative value counts as unset, so the default 0 triggers the fill on the
        // first call.
        if (this.totalVolume<=0){
            // For example, mechanicalWeight 12.5 and loadCapacity 10 give 22.5, which is stored,
            // so later weight or capacity changes are ignored until setTotalVolume(0). If the sum
            // is itself 0, nothing sticks and it is recomputed on every call.
            this.totalVolume = this.mechanicalWeight + this.loadCapacity;
        }

        return totalVolume;
    }

    public void setMechanicalWeight(float mechanicalWeight) {
        this.mechanicalWeight = mechanicalWeight;
    }

    public void setTotalVolume(float totalVolume) {
        this.totalVolume = totalVolume;
    }

    public float getCurCarWeight() {
        return curCarWeight;
    }

    public void setCurCarWeight(float curCarWeight) {
        this.curCarWeight = curCarWeight;
    }
}
