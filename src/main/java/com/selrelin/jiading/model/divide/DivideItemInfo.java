/*
 * Holds one child record of a section: a time, short name and code, a key name and keyword, an
 * actual value, a last-tier flag, an integer execution state, a stump range and its own DesignArg
 * list. Apart from the short-name getter, every accessor just reads or writes its field.
 */
package com.selrelin.jiading.model.divide;

import android.text.TextUtils;

import java.util.List;

public class DivideItemInfo {
    //添加时间
    private String addTime;
    //标段简称
    private String engineeringShortName;
    //标段代码
    private String engineeringCode;
    //台账名称
    private String keyName;
    //实际值
    private double actualValue;
    //是否最后一层
    private boolean isLastTier;
    //执行状态
    private int execState;
    //开始桩号
    private String beginStump;
    //结束桩号
    private String endStump;
    //关键词
    private String keyWord;
    //设计方量
    private List<DesignArg> designArgs;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEngineeringShortName() {
        // A null or empty short name is replaced with "" and written back into the field, so this
        // getter never returns null and later reads see the stored empty string.
        if (TextUtils.isEmpty(engineeringShortName)){
            engineeringShortName = "";
        }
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

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public double getActualValue() {
        return actualValue;
    }

    public void setActualValue(double actualValue) {
        this.actualValue = actualValue;
    }

    /**
     * The flag is read through isIsLastTier and written through setIsLastTier, and it defaults to
     * false.
     */
    public boolean isIsLastTier() {
        return isLastTier;
    }

    public void setIsLastTier(boolean isLastTier) {
        this.isLastTier = isLastTier;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getExecState() {
        return execState;
    }

    public void setExecState(int execState) {
        this.execState = execState;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Returns the stored list itself, or null until setDesignArgs runs.
     */
    public List<DesignArg> getDesignArgs() {
        return designArgs;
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

    public void setDesignArgs(List<DesignArg> designArgs) {
        this.designArgs = designArgs;
    }
}
