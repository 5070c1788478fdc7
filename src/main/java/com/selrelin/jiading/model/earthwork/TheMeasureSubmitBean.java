/*
 * Carries measurement figures for a submission: a current volume, a measured volume as doubles,
 * and a list of EarthWorkMeasureListBean entries. It implements Serializable without an explicit
 * serialVersionUID, so changing the fields changes the computed id.
 */
package com.selrelin.jiading.model.earthwork;

import java.io.Serializable;
import java.util.List;

public class TheMeasureSubmitBean implements Serializable {

    private double currentVolume;
    /**
     * Exposed as getList and setList rather than under its field name. Serializing this bean also
     * serializes the list and each element, and throws NotSerializableException if one of them is
     * not serializable.
     */
    private List<EarthWorkMeasureListBean> mList;
    private double measureVolume;

    public double getMeasureVolume() {
        return measureVolume;
    }

    public void setMeasureVolume(double measureVolume) {
        this.measureVolume = measureVolume;
    }

    public List<EarthWorkMeasureListBean> getList() {
        return mList;
    }

    public void setList(List<EarthWorkMeasureListBean> mList) {
        this.mList = mList;
    }

    public double getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(double currentVolume) {
        this.currentVolume = currentVolume;
    }
}
