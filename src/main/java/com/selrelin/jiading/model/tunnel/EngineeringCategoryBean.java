/*
 * Serializable engineering category code and name with a local checked flag.
 */
package com.selrelin.jiading.model.tunnel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EngineeringCategoryBean implements Serializable {

    /**
     * Gson fills this field from either the engineeringCategoryCode or the engineeringTypeCode
     * key, so both payload shapes map here; the name field below works the same way.
     */
    @SerializedName(value = "engineeringCategoryCode", alternate = {"engineeringTypeCode"})
    private String engineeringCategoryCode;
    @SerializedName(value = "engineeringCategoryName", alternate = {"engineeringTypeName"})
    private String engineeringCategoryName;

    /**
     * Starts false and changes only through setChecked; it is separate from the String field
     * checked.
     */
    private boolean isChecked = false;

    private String checked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getEngineeringCategoryCode() {
        return engineeringCategoryCode;
    }

    public String getEngineeringCategoryName() {
        return engineeringCategoryName;
    }
}
