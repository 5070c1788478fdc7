/*
 * Represents one engineering entry of a pouring application, carrying form and mix ids, a sort
 * value, a design mark and several concrete volumes. It is a plain holder: each method reads or
 * writes a single field, and none checks ranges or keeps two fields in step. Merge status is
 * stored twice, as the int isMerge and the boolean isMergeState, and callers decide which one to
 * read.
 */
package com.selrelin.jiading.model.pouring;

import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class PouringEngineering extends BaseObject {
    private int applyFormId;

    private int sort;

    private int constMixRateId;

    /**
     * Volumes are doubles here, while the merge summary in PouringMergeEngineering uses floats, so
     * values copied between them can lose precision.
     */
    private double planConcrete;

    /**
     * Only this field carries the FieldLabel annotation from the picker dialog package.
     */
    @FieldLabel
    private String engineeringShortName;

    private String engineeringCode;

    /**
     * Integer merge flag, separate from isMergeState below; setIsMerge does not update the boolean
     * and setMergeState does not update this int.
     */
    private int isMerge;

    private int id;

    private String workBeginTime;

    private String designConcreteMark;

    private double useConcrete;

    private int lastVolumeState;

    private int bsNetworkState;

    /**
     * Process id and code start as 0 and an empty string, so an entry with no process yet reads as
     * 0 and "" rather than null.
     */
    private long processId = 0;

    private String processCode = "";

    /**
     * Defaults to false; within this class only setChecked changes it.
     */
    private boolean isChecked;

    private boolean isMergeState = false;

    /**
     * Starts at 0, and lastVolumeState is a separate int that setLastVolume leaves unchanged.
     */
    private double lastVolume = 0;


    public int getBsNetworkState() {
        return bsNetworkState;
    }

    public void setBsNetworkState(int bsNetworkState) {
        this.bsNetworkState = bsNetworkState;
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

    public int getIsMerge() {
        return isMerge;
    }

    public void setIsMerge(int isMerge) {
        this.isMerge = isMerge;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWorkBeginTime() {
        return workBeginTime;
    }

    public void setWorkBeginTime(String workBeginTime) {
        this.workBeginTime = workBeginTime;
    }

    public String getDesignConcreteMark() {
        return designConcreteMark;
    }

    public void setDesignConcreteMark(String designConcreteMark) {
        this.designConcreteMark = designConcreteMark;
    }

    public double getUseConcrete() {
        return useConcrete;
    }

    public void setUseConcrete(double useConcrete) {
        this.useConcrete = useConcrete;
    }

    public int getLastVolumeState() {
        return lastVolumeState;
    }

    public void setLastVolumeState(int lastVolumeState) {
        this.lastVolumeState = lastVolumeState;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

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
}
