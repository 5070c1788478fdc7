/*
 * Holds summary data for one engineering section: short name, code, a split count, creation time,
 * and centre, begin and end stumps, all through plain accessors. Unlike DivideInfo, the begin and
 * end stumps here start as null, not the empty string.
 */
package com.selrelin.jiading.model.divide;

public class EngineeringInfo {
    private String engineeringShortName;
    private String engineeringCode;
    /**
     * splitNum is an int that reads 0 until setSplitNum runs; no range is enforced, so negative
     * values are stored as given.
     */
    private int splitNum;
    //创建时间
    private String createTime;
    private String centerStump;
    //开始桩号
    private String beginStump;

    //结束桩号
    private String endStump;
    public String getCenterStump() {
        return centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    /**
     * Creation time is held as a string and is not parsed or checked.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getSplitNum() {
        return splitNum;
    }

    public void setSplitNum(int splitNum) {
        this.splitNum = splitNum;
    }

    public String getEndStump() {
        return endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }
}
