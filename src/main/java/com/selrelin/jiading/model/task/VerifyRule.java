/*
 * Holds the settings that govern input for one field: value type, whether blank is allowed,
 * numeric bounds and decimal places, line and per-line length caps, keyboard choice, a JSON flag
 * and a recording time cap. Every setting has a default in its initializer, so an object made with
 * the no-argument constructor is usable before any setter runs. The class checks nothing itself;
 * it only stores and returns these values.
 */
package com.selrelin.jiading.model.task;

public class VerifyRule {

    /**
     * 键盘类型
     */
    private int keyboard = 0;

    /**
     * 该字段是否允许为空
     */
    private boolean isEmpty = false;

    /**
     * 该字段的类型
     */
    private String type = "string";

    /**
     * 如果是数值tyoe，则此字段表示最大值
     */
    private int max = Integer.MAX_VALUE;

    /**
     * 如果是数值tyoe，则此字段表示最小值
     */
    private int min = Integer.MIN_VALUE;

    /**
     * 如果是数值tyoe，则此字段表示小数点后面的位数
     */
    private int decimalLength = 0;

    /**
     * 最大行数
     */
    private int maxLines = -1;

    /**
     * 每行最大字数
     */
    private int maxWordLength = -1;

    /**
     * 是否会全部转为json
     */
    private boolean json = false;

    /**
     * 录音上传时需要，最长录音的时间
     */
    private int recordTimeMax = 15;

    private String msg;

    private String rule;

    private String dateFrom;
    private String dateTo;




    public int getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(int keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Returns the allow-blank flag kept in the field isEmpty, not whether this rule holds no data;
     * the isEmpty/setEmpty pair exposes it as a bean property named empty.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    /**
     * Returns "string" unless setType has changed it, so the numeric limits below only matter once
     * a caller sets a numeric type.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Integer.MAX_VALUE until set; together with getMin's default of Integer.MIN_VALUE the pair
     * spans the whole int range, so an unset bound excludes no int.
     */
    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getDecimalLength() {
        return decimalLength;
    }

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    /**
     * Returns -1 until set, as getMaxWordLength does, so an unset cap can be told apart from a cap
     * of zero.
     */
    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getMaxWordLength() {
        return maxWordLength;
    }

    public void setMaxWordLength(int maxWordLength) {
        this.maxWordLength = maxWordLength;
    }

    public boolean isJson() {
        return json;
    }

    public void setJson(boolean json) {
        this.json = json;


    }

    public int getRecordTimeMax() {
        return recordTimeMax;
    }

    public void setRecordTimeMax(int recordTimeMax) {
        this.recordTimeMax = recordTimeMax;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

}
