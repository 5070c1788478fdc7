/*
 * Holds a keyword and a double value as a plain mutable bean; Data holds one of these, and the
 * value reads 0.0 until it is set.
 */
package com.selrelin.jiading.model.divide;

public class Accorded {
    //具体执行值
    private double actualValue;
    //关键词
    private String keyWord;

    public double getActualValue() {
        return actualValue;
    }

    public void setActualValue(double actualValue) {
        this.actualValue = actualValue;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
