/*
 * Describes one field of a server-driven form: its key, type string, config value, sort order and
 * role code. It also holds the view built for it. getType turns the raw type string into the Type
 * enum once and caches the result. getParsConfigValue turns boxed numbers and booleans into text.
 * addToView moves the stored view into a given container.
 */
package com.selrelin.jiading.model.management;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;

public class FormItem {

    /**
     * Rendering kinds for a form field. getType produces each of them from parsType except
     * TEXTAREA_OUTPUT's input twin and a few others, which share values (see getType).
     */
    public static enum Type{
        NONE,

        INPUT,
        OUTPUT,
        FILE,
        IMAGES_OUTPUT,
        IMAGES_INPUT,
        RADIO_SWITCH,
        RADIO_LIST,
        BUTTON_OK,
        BUTTON_REWORK,
        TABLE,
        TEXTAREA,
        NULL,
        DATE,
        LOCATION_OUTPUT,
        LOCATION_INPUT,
        TEXTAREA_OUTPUT,
        TEXTAREA_INPUT,
        TITLE,
        LINE,
        ROLE,
        TEAM, //组队
        DATE_TIME_INPUT,
        DATE_INPUT,
        ATTR,
        STATUS,
    }

    private String processCode;
    /**
     * Gson fills this from the JSON key "parsKey", not "para".
     */
    @SerializedName("parsKey")
    private String para;
    /**
     * When Gson fills an Object field from a JSON number, it holds a Double. Objects and arrays
     * arrive as maps and lists.
     */
    private Object parsConfigValue;
    private String parsType;
    private int sort;
    private String parsName;
    private String roleCode;

    /**
     * Cache for getType. It stays null until the first call.
     */
    private Type type;

    /**
     * Any object can be stored here; addToView requires it to be an android View.
     */
    private Object view = null;

    /**
     * Computed on first call, then cached. A later setParsType does not change the returned type.
     * Null and any unlisted string both give NONE. "TEXTAREA:INPUT" and "INPUT:TEXTAREA" both map
     * to TEXTAREA_INPUT, "STATE" maps to STATUS, "RADIO:PERSONLIST" maps to ROLE, and
     * "RADIO:TEAMLIST" maps to TEAM. Matching is exact and case-sensitive.
     */
    public Type getType() {
        if (type == null){
            if (parsType == null){
                type = Type.NONE;
            } else if ("OUTPUT".equals(parsType)){
                type = Type.OUTPUT;
            } else if ("INPUT".equals(parsType)){
                type = Type.INPUT;
            } else if ("FILE".equals(parsType)){
                type = Type.FILE;
            } else if ("IMAGES:INPUT".equals(parsType)){
                type = Type.IMAGES_INPUT;
            } else if ("IMAGES:OUTPUT".equals(parsType)){
                type = Type.IMAGES_OUTPUT;
            } else if ("RADIO:SWITCH".equals(parsType)){
                type = Type.RADIO_SWITCH;
            } else if ("RADIO:LIST".equals(parsType)){
                type = Type.RADIO_LIST;
            } else if ("BUTTON:OK".equals(parsType)){
                type = Type.BUTTON_OK;
            } else if ("BUTTON:REWORK".equals(parsType)){
                type = Type.BUTTON_REWORK;
            } else if ("TABLE".equals(parsType)){
                type = Type.TABLE;
            } else if ("TEXTAREA".equals(parsType)){
                type = Type.TEXTAREA;
            } else if ("NULL".equals(parsType)){
                type = Type.NULL;
            } else if ("DATE".equals(parsType)){
                type = Type.DATE;
            } else if ("LOCATION:INPUT".equals(parsType)){
                type = Type.LOCATION_INPUT;
            } else if ("LOCATION:OUTPUT".equals(parsType)){
                type = Type.LOCATION_OUTPUT;
            } else if ("TEXTAREA:INPUT".equals(parsType)){
                type = Type.TEXTAREA_INPUT;
            } else if ("INPUT:TEXTAREA".equals(parsType)){
                type = Type.TEXTAREA_INPUT;
            } else if ("TEXTAREA:OUTPUT".equals(parsType)){
                type = Type.TEXTAREA_OUTPUT;
            } else if ("TITLE".equals(parsType)){
                type = Type.TITLE;
            } else if ("LINE".equals(parsType)){
                type = Type.LINE;
            } else if ("RADIO:PERSONLIST".equals(parsType)){
                type = Type.ROLE;
            } else if ("RADIO:TEAMLIST".equals(parsType)){
                type = Type.TEAM;
            } else if ("INPUT:DATE".equals(parsType)){
                type = Type.DATE_INPUT;
            } else if ("INPUT:DATETIME".equals(parsType)){
                type = Type.DATE_TIME_INPUT;
            }else if ("ATTR".equals(parsType)){
                type = Type.ATTR;
            }else if ("STATE".equals(parsType)){
                type = Type.STATUS;
            } else {
                type = Type.NONE;
            }
        }
        return type;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public Object getParsConfigValue() {
        // Boxed numbers and booleans come back as their string forms. Because Gson numbers are
        // Doubles, a config value of 5 returns "5.0". Strings, maps, lists and null are returned
        // unchanged.
        if (parsConfigValue instanceof Double){
            return Double.toString((Double)parsConfigValue);
        }else if (parsConfigValue instanceof Float){
            return Float.toString((Float)parsConfigValue);
        }else if (parsConfigValue instanceof Integer){
            return Integer.toString((Integer)parsConfigValue);
        }else if (parsConfigValue instanceof Long){
            return Long.toString((Long)parsConfigValue);
        }else if (parsConfigValue instanceof Boolean){
            return Boolean.toString((Boolean) parsConfigValue);
        }
        return parsConfigValue;
    }

    public void setParsConfigValue(Object parsConfigValue) {
        this.parsConfigValue = parsConfigValue;
    }

    public String getParsType() {
        return parsType;
    }

    public void setParsType(String parsType) {
        this.parsType = parsType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getParsName() {
        return parsName;
    }

    public void setParsName(String parsName) {
        this.parsName = parsName;
    }

    /**
     * Unchecked cast. A wrong target type fails with ClassCastException where the caller assigns
     * the result, not inside this method.
     */
    public <T>T getView() {
        return (T)view;
    }

    public void setView(Object view) {
        this.view = view;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    /**
     * Does nothing when no view is stored.
     */
    public void addToView(ViewGroup group) {
        if (getView() == null){
            return;
        }
        // Requires the stored object to be a View; otherwise this cast throws ClassCastException.
        View v = getView();
        ViewGroup g = (ViewGroup) v.getParent();
        // A View can have only one parent, and adding one that is still attached throws
        // IllegalStateException. Detaching it first lets the same view be moved between
        // containers.
        if (g != null) {
            g.removeView(v);
        }
        group.addView(v);
    }
}
