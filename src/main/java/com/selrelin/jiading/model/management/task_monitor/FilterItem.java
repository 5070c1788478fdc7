/*
 * Groups a titled list of FilterKey options. Gson accepts either "list" or "engineeringList" as
 * the JSON key for the options, and an isLastSearch flag defaults to false.
 */
package com.selrelin.jiading.model.management.task_monitor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterItem {

    private String title;
    @SerializedName(value = "list", alternate = {"engineeringList"})
    private List<FilterKey> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FilterKey> getList() {
        return list;
    }

    public void setList(List<FilterKey> list) {
        this.list = list;
    }

    /**
     * Has no SerializedName, so Gson reads it only under the JSON key "isLastSearch".
     */
    private boolean isLastSearch;

    public boolean isLastSearch() {
        return isLastSearch;
    }

    public void setLastSearch(boolean lastSearch) {
        isLastSearch = lastSearch;
    }
}
