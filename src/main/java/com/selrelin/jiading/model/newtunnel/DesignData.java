/*
 * Value holder for an excavation task's design figures: the total and finished lengths, plus the
 * stake range and prefix they are measured over. It does no checking and derives no values.
 */
package com.selrelin.jiading.model.newtunnel;

/**
 * Description : 开辟任务的设计数据
 */
public class DesignData {
    /**
     * Both lengths start at 0 and are stored exactly as set. The class never computes them from
     * the stake fields below.
     */
    private float designLength; //总长度
    private float doneLength;// 已完成长度
    private String beginStump;//计算总长度的开始桩号
    private String endStump;//计算总长度的结束桩号
    private String stumpPrefix;//桩号前缀
    /**
     * Callers set both sorted-extreme stakes. This class never sorts or compares stakes itself.
     */
    private String min2MaxStump;//桩号按从小到大排序后的最大桩号
    private String max2MinStump;//桩号按从大到小排序后的最大桩号

    public float getDesignLength() {
        return designLength;
    }

    public void setDesignLength(float designLength) {
        this.designLength = designLength;
    }

    public float getDoneLength() {
        return doneLength;
    }

    public void setDoneLength(float doneLength) {
        this.doneLength = doneLength;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getStumpPrefix() {
        return stumpPrefix;
    }

    public void setStumpPrefix(String stumpPrefix) {
        this.stumpPrefix = stumpPrefix;
    }

    public String getMin2MaxStump() {
        return min2MaxStump;
    }

    public void setMin2MaxStump(String min2MaxStump) {
        this.min2MaxStump = min2MaxStump;
    }

    public String getMax2MinStump() {
        return max2MinStump;
    }

    public void setMax2MinStump(String max2MinStump) {
        this.max2MinStump = max2MinStump;
    }
}
