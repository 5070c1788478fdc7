/*
 * Plain data holder for one transport order row, used for adding, editing and dispatching,
 * extending BaseObject. It keeps two parallel sets of vehicle data: the assigned vehicle
 * (mechanicalCode, capacity, driverId, mechanicalId, loadCapacity) and the vehicle currently
 * chosen in the list (the select* fields). No accessor copies one set into the other. getStatus is
 * the only method with logic: it turns the numeric state into a display label and caches it in
 * status. The nested Type enum records which mode a row is in.
 */
package com.selrelin.jiading.model.management;

import com.selrelin.jiading.model.cls.BaseObject;

/**
 * 运输任务模型，也是可添加修改以及派单提交数据模型
 */
public class TransportOrder extends BaseObject {
    /**机械的容量*/
    private float capacity;
    /** 车辆编号*/
    private String mechanicalCode;
    /**车编号（输入）*/
    private String carNum;
    /** 任务编号*/
    private String oddNum;
    /**运输距离*/
    private String distance;
    /**
     * Numeric production line id, stored apart from prodLineName below; setting one never updates
     * the other.
     */
    private int prodLine;
    private String prodLineName;
    /**司机的id*/
    private int driverId = 0;
    /**标记是否已选中，用于当前的生产任务列表，便于获取需要派单的任务*/
    private boolean checked = false;
    /**任务序号*/
    private int prodSort;
    /** 完成时间【前置任务】*/
    private String finishedTime;
    /**订单状态*/
    private int state;
    /**当前的车运载的体积：m3*/
    private float loadCapacity;
    /**
     * Plain stored value; nothing in this class derives it from capacity, loadCapacity or
     * lastVolume.
     */
    private float remainVolume;
    /**上一单剩余量*/
    private float lastVolume;
    /**上一单剩余量状态*/
    private int lastVolumeState;
    /**机械id*/
    private int mechanicalId;
    /**当前选中的车辆编号*/
    private String selectMechanicalCode;
    /**当前选中的车辆容量*/
    private float selectCapacity;
    /**当前选中的车辆司机id*/
    private int selectDriverId = 0;
    /**当前选中的车辆id*/
    private int selectMechanicalId = 0;
    /**状态名称*/
    private String status;
    /**是否闭口线*/
    private int isCd;
    /**是否关断线*/
    private int isGd;
    /**当前选中的所创建的车所承载的量*/
    private float selectLoadCapacity=0f;
    /**
     * Defaults to NORMAL, so an order built without setType reads as a normal row; setType(null)
     * stores null and getType then returns null.
     */
    private Type type = Type.NORMAL;

    /**是否打开（指是否打开子车列表）*/
    private boolean isOpen=false;

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }


    public int getProdLine() {
        return prodLine;
    }

    public void setProdLine(int prodLine) {
        this.prodLine = prodLine;
    }

    public String getProdLineName() {
        return prodLineName;
    }

    public void setProdLineName(String prodLineName) {
        this.prodLineName = prodLineName;
    }

    public float getCapacity() {
        return capacity;
    }

    public void setCapacity(float capacity) {
        this.capacity = capacity;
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

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getProdSort() {
        return prodSort;
    }

    public void setProdSort(int prodSort) {
        this.prodSort = prodSort;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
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

    /**
     * Returns the row mode set by setType, or NORMAL if it was never set.
     */
    public TransportOrder.Type getType() {
        return type;
    }

    public void setType(TransportOrder.Type type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The select* accessors hold the vehicle picked in the current list and are independent of
     * mechanicalCode, capacity, driverId and mechanicalId; the int ids among them default to 0
     * until set.
     */
    public String getSelectMechanicalCode() {
        return selectMechanicalCode;
    }

    public void setSelectMechanicalCode(String selectMechanicalCode) {
        this.selectMechanicalCode = selectMechanicalCode;
    }

    public float getSelectCapacity() {
        return selectCapacity;
    }

    public void setSelectCapacity(float selectCapacity) {
        this.selectCapacity = selectCapacity;
    }

    public int getSelectMechanicalId() {
        return selectMechanicalId;
    }

    public void setSelectMechanicalId(int selectMechanicalId) {
        this.selectMechanicalId = selectMechanicalId;
    }

    public int getSelectDriverId() {
        return selectDriverId;
    }

    public void setSelectDriverId(int selectDriverId) {
        this.selectDriverId = selectDriverId;
    }

    /**
     * An explicit label set here takes precedence, because getStatus only derives one while status
     * is null.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public int getIsCd() {
        return isCd;
    }

    public void setIsCd(int isCd) {
        this.isCd = isCd;
    }

    public int getIsGd() {
        return isGd;
    }

    public void setIsGd(int isGd) {
        this.isGd = isGd;
    }

    public float getSelectLoadCapacity() {
        return selectLoadCapacity;
    }

    public void setSelectLoadCapacity(float selectLoadCapacity) {
        this.selectLoadCapacity = selectLoadCapacity;
    }

    public int getLastVolumeState() {
        return lastVolumeState;
    }

    public void setLastVolumeState(int lastVolumeState) {
        this.lastVolumeState = lastVolumeState;
    }

    /**
     * Lazily derives the label from state the first time it is read while status is null, then
     * caches it in status. A later setState does not refresh the cached label unless
     * setStatus(null) is called first.
     */
    public String getStatus() {
        if(status==null){
            // Maps states 0 to 8 to fixed labels; for example, state 3 yields "运输中". A state
            // outside 0..8 leaves status null, so null is returned and the next call tries again.
            if(state == 0){
                status = "待确认";
            }else if(state== 1){
                status = "已接单";
            }else if(state == 2){
                status = "生产中";
            }else if(state == 3){
                status = "运输中";
            }else if(state == 4){
                status = "浇筑中";
            }else if(state == 5){
                status = "已完成";
            }else if(state == 6){
                status = "已驳回";
            }else if(state == 7){
                status = "已作废";
            }else if(state == 8){
                status = "已转单";
            }
        }
        return status;
    }

    public float getLastVolume() {
        return lastVolume;
    }

    public float getRemainVolume() {
        return remainVolume;
    }

    public void setRemainVolume(float remainVolume) {
        this.remainVolume = remainVolume;
    }

    public void setLastVolume(float lastVolume) {
        this.lastVolume = lastVolume;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Only toggles whether this row's sub-vehicle list is expanded; no other field depends on it.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Row mode: NORMAL is the default, EDIT and INSERT mark a row being changed or added, and
     * INSERT_CLOSING_LINE marks an insertion into a closing line, matching the isCd flag.
     */
    public  enum Type{
        /*普通*/
        NORMAL,
        /*编辑*/
        EDIT,
        /*插入*/
        INSERT,
        /*插入到闭口线*/
        INSERT_CLOSING_LINE
    }

}
