/*
 * Wraps a list of projects together with one output value. Both members are public and have
 * accessors.
 */
package com.selrelin.jiading.model.materials.statistics;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

/*
工程列表
 */
public class WorkAreaDownListBean extends BaseObject {
    /**
     * Stored as given; it is not summed from the items in engineering.
     */
    public double outputValue;

    public double getOutputValue() {
        return outputValue;
    }

    public void setOutputValue(double outputValue) {
        this.outputValue = outputValue;
    }

    /**
     * The setter stores the caller's list reference, so the caller and this bean share one list;
     * null means no list was supplied.
     */
    public List<WorkAreaDownBean> engineering;


    public List<WorkAreaDownBean> getEngineering() {
        return engineering;
    }

    public void setEngineering(List<WorkAreaDownBean> engineering) {
        this.engineering = engineering;
    }
}
