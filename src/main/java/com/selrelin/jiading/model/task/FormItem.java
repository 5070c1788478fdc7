/*
 * Describes one field of a configurable form. The pars* strings and extras carry the field's key,
 * value, kind and settings, and getType turns the parsType text into a Type once and caches it.
 * The held view is the widget built for the field, and addToView moves that widget into a given
 * container. getParsConfigValue hands back boxed numbers and booleans as text and any other object
 * unchanged.
 */
package com.selrelin.jiading.model.task;

import android.view.View;
import android.view.ViewGroup;

public class FormItem {

    /**
     * Most constants match a parsType string in getType, with a colon where the name has an
     * underscore; for example, IMAGES:INPUT gives IMAGES_INPUT. NONE is the fallback, and TABLE
     * has no string of its own.
     */
    public enum Type {
        NONE, INPUT, OUTPUT, FILE, IMAGES_OUTPUT, IMAGES_INPUT, RADIO_SWITCH, RADIO_LIST,
        BUTTON_OK, BUTTON_REWORK, TABLE, TEXTAREA,NULL,DATE,
        LOCATION_OUTPUT,LOCATION_INPUT,TEXTAREA_OUTPUT,TEXTAREA_INPUT,
        PERCENT_OUTPUT,SELECT_INPUT,DOWN_OUTPUT,TITLE,TABLE_INPUT,
        TABLE_OUTPUT,CALCULATION_OUTPUT,CALCULATION_INPUT,HIDDEN_INPUT,
        HIDDEN_OUTPUT,
    }

    private String addTime;
    private int id;
    private long stepId;

    private String parsName;// 欲用,用作判断计算节点是外或内
    private String parsKey;
    private String parsReallyValue;
    /**
     * Raw kind text such as RADIO:LIST. getType reads it only the first time, so set it before
     * asking for the type.
     */
    private String parsType;
    private String parsFormat;
    private String parsDefaultValue;

    private String tips;
    /**
     * Holds the widget built for this field as Object; getView casts it to whatever type the
     * caller assigns it to.
     */
    private Object view;

    /**
     * Cache for getType: null until the first call, and it has no setter.
     */
    private Type type;

    /**
     * INPUT<br>
     * OUTPUT<br>
     * TABLE*<br>
     * FILE<br>
     * RADIO_SWITCH<br>
     * RADIO_LIST<br>
     * Calculation*<br>
     * Select*<br>
     */
    private Object parsConfigValue;

    ///<-------注意!!!这三个extra的意义根据type的不同而意义不同---->

    /**
     * 作为radiolist用的原始数据<br>
     * 作为计算公式<br>
     * 作为select用的默认数据
     */
    private String extra1 = "";
    /**
     * 作为extra1单选按钮用的,选中的radio数据<br>
     * 作为计算节点的输出选项相关
     */
    private String extra2 = "";
    /**
     * 作为extra1单选按钮用的,未选的radio数据
     */
    private String extra3 = "";


    private VerifyRule parsValueVerifyRule;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParsKey() {
        return parsKey;
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    public String getParsName() {
        return parsName;
    }

    public void setParsName(String parsName) {
        this.parsName = parsName;
    }

    public String getParsReallyValue() {
        return parsReallyValue;
    }

    public void setParsReallyValue(String parsReallyValue) {
        this.parsReallyValue = parsReallyValue;
    }

    public String getParsType() {
        return parsType;
    }

    public void setParsType(String parsType) {
        this.parsType = parsType;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public String getParsFormat() {
        return parsFormat;
    }

    public void setParsFormat(String parsFormat) {
        this.parsFormat = parsFormat;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * The type checks are exclusive, so at most one conversion applies. Example: Integer 5 comes
     * back as "5", Double 2.0 as "2.0" and Boolean true as "true", while a String, list or map is
     * returned as the same object.
     */
    public Object getParsConfigValue() {
        Object result = parsConfigValue;

        if (parsConfigValue instanceof Double) {
            result = Double.toString((Double) parsConfigValue);
        }

        if (parsConfigValue instanceof Float) {
            result = Float.toString((Float) parsConfigValue);
        }

        if (parsConfigValue instanceof Integer) {
            result = Integer.toString((Integer) parsConfigValue);
        }
        if (parsConfigValue instanceof Long) {
            result = Long.toString((Long) parsConfigValue);
        }
        if (parsConfigValue instanceof Boolean) {
            result = Boolean.toString((Boolean) parsConfigValue);
        }

        return result;
    }

    public void setParsConfigValue(Object parsConfigValue) {
        this.parsConfigValue = parsConfigValue;
    }

    public String getParsDefaultValue() {
        return parsDefaultValue;
    }

    public void setParsDefaultValue(String parsDefaultValue) {
        this.parsDefaultValue = parsDefaultValue;
    }

    public VerifyRule getParsValueVerifyRule() {
        return parsValueVerifyRule;
    }

    public void setParsValueVerifyRule(VerifyRule parsValueVerifyRule) {
        this.parsValueVerifyRule = parsValueVerifyRule;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    /**
     * Matching is exact and case-sensitive, so null, lowercase or unlisted text yields NONE.
     * Example: RADIO:SWITCH maps to RADIO_SWITCH, but radio:switch maps to NONE. Because the
     * result is cached, later setParsType calls do not change it.
     */
    public Type getType() {
        if (type == null) {
            if (parsType == null) {
                type = Type.NONE;
            } else if ("OUTPUT".equals(parsType)) {
                type = Type.OUTPUT;
            } else if ("INPUT".equals(parsType)) {
                type = Type.INPUT;
            } else if ("FILE".equals(parsType)) {
                type = Type.FILE;
            } else if ("IMAGES:INPUT".equals(parsType)) {
                type = Type.IMAGES_INPUT;
            } else if ("IMAGES:OUTPUT".equals(parsType)) {
                type = Type.IMAGES_OUTPUT;
            } else if ("RADIO:SWITCH".equals(parsType)) {
                type = Type.RADIO_SWITCH;
            } else if ("RADIO:LIST".equals(parsType)) {
                type = Type.RADIO_LIST;
            } else if ("BUTTON:OK".equals(parsType)) {
                type = Type.BUTTON_OK;
            } else if ("BUTTON:REWORK".equals(parsType)) {
                type = Type.BUTTON_REWORK;
            } else if ("TITLE".equals(parsType)) {
                type = Type.TITLE;
            } else if ("TEXTAREA".equals(parsType)) {
                type = Type.TEXTAREA;
            } else if ("NULL".equals(parsType)) {
                type = Type.NULL;
            } else if ("DATE".equals(parsType)) {
                type = Type.DATE;
            } else if ("LOCATION:INPUT".equals(parsType)) {
                type = Type.LOCATION_INPUT;
            } else if ("LOCATION:OUTPUT".equals(parsType)) {
                type = Type.LOCATION_OUTPUT;
            } else if ("TEXTAREA:INPUT".equals(parsType)) {
                type = Type.TEXTAREA_INPUT;
            } else if ("TEXTAREA:OUTPUT".equals(parsType)) {
                type = Type.TEXTAREA_OUTPUT;
            } else if ("PERCENT:OUTPUT".equals(parsType)) {
                type = Type.PERCENT_OUTPUT;
            } else if ("SELECT:INPUT".equals(parsType)) {
                type = Type.SELECT_INPUT;
            } else if ("DOWN:OUTPUT".equals(parsType)) {
                type = Type.DOWN_OUTPUT;
            } else if ("TABLE:OUTPUT".equals(parsType)) {
                type = Type.TABLE_OUTPUT;
            } else if ("TABLE:INPUT".equals(parsType)) {
                type = Type.TABLE_INPUT;
            } else if ("CALCULATION:OUTPUT".equals(parsType)) {
                type = Type.CALCULATION_OUTPUT;
            } else if ("CALCULATION:INPUT".equals(parsType)) {
                type = Type.CALCULATION_INPUT;
            } else if ("HIDDEN:OUTPUT".equals(parsType)) {
                type = Type.HIDDEN_OUTPUT;
            } else if ("HIDDEN:INPUT".equals(parsType)) {
                type = Type.HIDDEN_INPUT;
            } else {
                type = Type.NONE;
            }
        }
        return type;
    }

    /**
     * The held view must be an Android View, or the cast through getView fails. It is first
     * detached from any current parent, because a View that already has a parent cannot be added
     * to another ViewGroup; this lets the same widget move between containers.
     */
    public void addToView(ViewGroup viewGroup) {
        if (getView() == null) {
            return;
        }

        View my = getView();
        ViewGroup parent = (ViewGroup) my.getParent();
        if (parent != null) {
            parent.removeView(my);
        }

        viewGroup.addView((View) getView());
    }



    /**
     * Unchecked cast decided by the call site: assigning the result to a View compiles whatever
     * the stored object is, and fails with ClassCastException at that point if it is something
     * else.
     */
    public <T> T getView() {
        return (T)view;
    }

    public void setView(Object view) {
        this.view = view;
    }
}
