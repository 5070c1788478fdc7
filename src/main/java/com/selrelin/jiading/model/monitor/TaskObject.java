/*
 * Wraps a list of TaskData records and a TaskReport, for one task response.
 */
package com.selrelin.jiading.model.monitor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskObject {

    /**
     * Gson fills this field from either the "list" key or the "taskList" key, and writes it back
     * out only as "list". If neither key is present, the field stays null.
     */
    @SerializedName(value = "list", alternate = {"taskList"})
    private List<TaskData> list;

    /**
     * Null unless the incoming data includes a report.
     */
    private TaskReport report;

    public List<TaskData> getList() {
        return list;
    }

    public void setList(List<TaskData> list) {
        this.list = list;
    }

    public TaskReport getReport() {
        return report;
    }

    public void setReport(TaskReport report) {
        this.report = report;
    }
}
