/*
 * Summarizes a merged pour: the shared design mark, total design and plan volumes, a start time,
 * the merged entries and a list of basic form items. It only stores these values; it never sums
 * mergeList into the totals, so they agree only if the caller sets them that way.
 */
package com.selrelin.jiading.model.pouring;

import com.selrelin.jiading.model.task.FormItem;

import java.util.List;

public class PouringMergeEngineering {
    private String concreteDesignMark;
    private float designTotalVolume;
    private float planTotalVolume;

    private String workBeginTime;
    /**
     * Both getters return the stored lists themselves and give null until a setter has run.
     */
    private List<MergeItem> mergeList;
    private List<FormItem> basicInfo;

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public float getDesignTotalVolume() {
        return designTotalVolume;
    }

    public void setDesignTotalVolume(float designTotalVolume) {
        this.designTotalVolume = designTotalVolume;
    }

    public float getPlanTotalVolume() {
        return planTotalVolume;
    }

    public void setPlanTotalVolume(float planTotalVolume) {
        this.planTotalVolume = planTotalVolume;
    }

    public String getWorkBeginTime() {
        return workBeginTime;
    }

    public void setWorkBeginTime(String workBeginTime) {
        this.workBeginTime = workBeginTime;
    }


    public List<MergeItem> getMergeList() {
        return mergeList;
    }

    public void setMergeList(List<MergeItem> mergeList) {
        this.mergeList = mergeList;
    }

    public List<FormItem> getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(List<FormItem> basicInfo) {
        this.basicInfo = basicInfo;
    }
}
