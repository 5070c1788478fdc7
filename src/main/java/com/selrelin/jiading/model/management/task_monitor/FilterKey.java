/*
 * Describes one selectable filter option as a display value, a key, an untyped tag, a name and two
 * flags. Gson maps several differently named JSON shapes (category, type, engineering and process
 * lists) onto the same value, key and tag fields, so one class serves all of them. The value field
 * carries the FieldLabel annotation from the picker dialog package.
 */
package com.selrelin.jiading.model.management.task_monitor;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class FilterKey {

    @FieldLabel
    @SerializedName(value = "parsValue", alternate = {"engineeringCategoryName", "engineeringTypeName", "engineeringShortName", "processName"})
    private String parsValue;
    @SerializedName(value = "parsKey", alternate = {"engineeringCategoryCode", "engineeringTypeCode", "engineeringCode", "processCode"})
    private String parsKey;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type "tag" or "processType" holds:
     * numbers arrive as Double and objects as maps, and callers must check the type before using
     * it.
     */
    @SerializedName(value = "tag", alternate = {"processType"})
    private Object tag;
    private String name;
    /**
     * Both flags default to false and are read by Gson under the keys "checked" and "isNeedMerge".
     */
    private boolean checked = false;
    private boolean isNeedMerge = false;

    public String getParsValue() {
        return parsValue;
    }

    public void setParsValue(String parsValue) {
        this.parsValue = parsValue;
    }

    public String getParsKey() {
        return parsKey;
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isNeedMerge() {
        return isNeedMerge;
    }

    public void setNeedMerge(boolean needMerge) {
        isNeedMerge = needMerge;
    }
}
