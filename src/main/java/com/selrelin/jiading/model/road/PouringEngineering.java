/*
 * Describes one pouring engineering item: mixing station, engineering name and code, application
 * form, mix-ratio design id, planned and used concrete, stake range, last-volume data, and an
 * approval process id and code. Next to this data it keeps two client-side flags, isChecked and
 * isMergeState, beside the numeric isMerge from the data. getUnit is the only method with logic,
 * replacing a null unit with an empty string.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class PouringEngineering {
    private int mixingStationId;

    public int getMixingStationId() {
        return mixingStationId;
    }

    public void setMixingStationId(int mixingStationId) {
        this.mixingStationId = mixingStationId;
    }

    /**
     * unit : 方
     */

    @SerializedName(value = "unit",alternate = {"capacityUnit"})
    private String unit="";

    /**
     * Gson reads the unit field from "unit" or "capacityUnit", and it starts as "". An explicit
     * JSON null or setUnit(null) can still store null, so this getter writes "" back in that case
     * and later reads return the same empty string.
     */
    public String getUnit() {
        if (unit==null){
            unit="";
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * id : 施工名称id
     */

    @FieldLabel
    private String engineeringShortName;
    private String engineeringCode;
    private int id;


    /**
     * Kept as an int code apart from the boolean isMergeState; nothing here keeps the two in step.
     */
    private int isMerge;//'是否合并：1已合并，0未合并',

    private int applyFormId; //'申请单Id',

    private int sort;

    /**
     * 配合比设计的表id
     */
    private int constMixRateId;

    /**
     * Planned and used concrete are stored independently. Nothing here derives one from the other
     * or checks that use stays within plan.
     */
    private double planConcrete; //计划用量

    private String workBeginTime;

    private String concreteDesignMark; //'混凝土设计标号'

    private double useConcrete; //使用用量

    /**
     * Defaults to 0 and is returned as is, with no check that it holds one of the two codes
     * listed.
     */
    private int lastVolumeState; //最后一方状态( 1--待确认 0: 已添加)

    private String beginStump;
    private String endStump;

    /**
     * 下列两个用于辅助
     */
    private boolean isChecked;

    /**
     * Starts at 0, and processCode starts at "", so an item with no approval process reads as id 0
     * and an empty code rather than null. Unlike the other ids, it is a long.
     */
    private long processId =0L;
    /**
     * 审核流水号
     */
    private String processCode ="";

    /**
     * 合并状态，辅助判断用的
     */
    private boolean isMergeState = false;

    /**
     * Starts at 0.00 and is only touched by its accessors, with no link here to lastVolumeState.
     */
    private double lastVolume = 0.00;

    public double getLastVolume() {
        return lastVolume;
    }

    public void setLastVolume(double lastVolume) {
        this.lastVolume = lastVolume;
    }

    public boolean isMergeState() {
        return isMergeState;
    }

    public void setMergeState(boolean mergeState) {
        isMergeState = mergeState;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getProcessCode() {return processCode;}

    public void setProcessCode(String processCode) {this.processCode = processCode;}

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getLastVolumeState() {
        return lastVolumeState;
    }

    public void setLastVolumeState(int lastVolumeState) {
        this.lastVolumeState = lastVolumeState;
    }
    public double getUseConcrete() {
        return useConcrete;
    }

    public void setUseConcrete(double useConcrete) {
        this.useConcrete = useConcrete;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public String getWorkBeginTime() {
        return workBeginTime;
    }

    public void setWorkBeginTime(String workBeginTime) {
        this.workBeginTime = workBeginTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConstMixRateId() {
        return constMixRateId;
    }

    public void setConstMixRateId(int constMixRateId) {
        this.constMixRateId = constMixRateId;
    }

    public double getPlanConcrete() {
        return planConcrete;
    }

    public void setPlanConcrete(double planConcrete) {
        this.planConcrete = planConcrete;
    }

    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIsMerge() {
        return isMerge;
    }

    public void setIsMerge(int isMerge) {
        this.isMerge = isMerge;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }
}
