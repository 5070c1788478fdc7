/*
 * Groups the parts of one pouring rate record: a single constant ratio, lists of theory ratios,
 * ratio entries and water content readings, the task, and a PouringRateEngineering summary. Each
 * setter stores the object or list it is given, and each getter returns it, so every part is null
 * until set.
 */
package com.selrelin.jiading.model.rate;

import com.selrelin.jiading.model.management.ContainWaterInfoBean;
import com.selrelin.jiading.model.management.MixConstRatioBean;
import com.selrelin.jiading.model.management.MixTheoryRatioBean;
import com.selrelin.jiading.model.management.RatioListBean;
import com.selrelin.jiading.model.management.TaskEngineerInfo;

import java.util.List;

public class PouringRateData {
    /**
     * constRatio is a single object, while theoryRatio, ratio and containWater are lists; each
     * list may hold any number of entries, including none.
     */
    private MixConstRatioBean constRatio;
    private List<MixTheoryRatioBean> theoryRatio;
    private TaskEngineerInfo task;
    private List<RatioListBean> ratio;
    private List<ContainWaterInfoBean> containWater;
    /**
     * Holds descriptive fields such as centerStump and taskBeginTime, as defined in
     * PouringRateEngineering.
     */
    private PouringRateEngineering engineering;
    
    public MixConstRatioBean getConstRatio() {
        return constRatio;
    }
    
    public void setConstRatio(MixConstRatioBean constRatio) {
        this.constRatio = constRatio;
    }
    
    public List<MixTheoryRatioBean> getTheoryRatio() {
        return theoryRatio;
    }
    
    public void setTheoryRatio(
            List<MixTheoryRatioBean> theoryRatio) {
        this.theoryRatio = theoryRatio;
    }
    
    public TaskEngineerInfo getTask() {
        return task;
    }
    
    public void setTask(TaskEngineerInfo task) {
        this.task = task;
    }
    
    public List<RatioListBean> getRatio() {
        return ratio;
    }
    
    public void setRatio(List<RatioListBean> ratio) {
        this.ratio = ratio;
    }
    
    public List<ContainWaterInfoBean> getContainWater() {
        return containWater;
    }
    
    public void setContainWater(
            List<ContainWaterInfoBean> containWater) {
        this.containWater = containWater;
    }

    public PouringRateEngineering getEngineering() {
        return engineering;
    }

    public void setEngineering(
            PouringRateEngineering engineering) {
        this.engineering = engineering;
    }
}
